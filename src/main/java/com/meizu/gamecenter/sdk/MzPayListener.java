package com.meizu.gamecenter.sdk;

/**
 * Callback passed to payOnline to receive a result code, the buy info and a message.
 */
public interface MzPayListener
{
	/**
	 * 支付回调
	 */
	public void onPayResult(int resultCode, MzBuyInfo buyInfo, String message);
}
