package com.meizu.gamecenter.sdk;

/**
 * Callback passed to login to receive a result code, account info and message.
 */
public interface MzLoginListener
{
	/**
	 * 登陆回调
	 */
	public void onLoginResult(int resultCode, MzAccountInfo accountInfo, String message);
}
