/*
 * Starts a purchase. pay and charge differ only in the isCharge flag they set on the PayInfo
 * before OrderCreator asks the server for an order. The created order returns through onSuccess,
 * which hands it to the GamePayHelper singleton for the platform payment. onFailure and
 * afterFailed report failure to the PayInfo's payCallback. The latest PayInfo is kept in a field
 * that every callback reads, so starting a second purchase before the first finishes replaces it.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class ChargerImpl extends Charger implements DoAfter, PayCallback {
	private PayInfo payInfo;

	/**
	 * The flag is written on the caller's PayInfo object itself, not on a copy made here.
	 */
	public final void pay(Context activity, PayInfo payInfo) {
		payInfo.isCharge = false;
		this.payInfo = payInfo;
		createOrder(activity, payInfo, this);
	}

	public final void charge(Context activity, PayInfo payInfo) {
		payInfo.isCharge = true;
		this.payInfo = payInfo;
		createOrder(activity, payInfo, this);
	}

	private static void createOrder(Context activity, PayInfo payInfo, PayCallback gnPayCallback) {
		SFOnlineUser user = ISFOnlineUserHoloder.getOnlineUser();
		// Without a logged-in user, no request is sent and onFailure fires at once with a null
		// exception.
		if (user == null) {
			gnPayCallback.onFailure("user id is null", null);
		} else {
		    OrderCreator gioneeOrderCreate = new OrderCreator();
		    Log.e("ganga", "gioneeOrderCreate=" + gioneeOrderCreate);
			gioneeOrderCreate.create(activity, gnPayCallback, payInfo, user.getChannelUserId(), user.getToken());
		}
	}

	public final void afterFailed(String orderNo, Exception ext) {
		if (this.payInfo.payCallback != null) {
            this.payInfo.payCallback.onFailed(orderNo);
        }
	}

	public final void afterSuccess(SFOrder order) {
		if (this.payInfo.isCharge) {
		}
	}

	public final void onFailure(String orderNo, Exception ext) {
		if (this.payInfo.payCallback != null) {
            this.payInfo.payCallback.onFailed(orderNo);
        }
	}

	/**
	 * Both branches set the helper's resultListener to this purchase's callback and then start the
	 * platform payment. If the helper is null, which happens before any activity created it or
	 * after onDestroy, the callback gets onFailed with an empty string.
	 */
	public final void onSuccess(OrderResult result) {
	    GamePayHelper gnPayHelper;
		if (this.payInfo.isCharge) {
		    gnPayHelper = GamePayHelper.instance;
            if (gnPayHelper != null) {
                gnPayHelper.resultListener = this.payInfo.payCallback;
                gnPayHelper.pay(result);
            } else if (this.payInfo.payCallback != null) {
                this.payInfo.payCallback.onFailed("");
            }
		} else {
		    gnPayHelper = GamePayHelper.instance;
            if (gnPayHelper != null) {
                gnPayHelper.resultListener = this.payInfo.payCallback;
                gnPayHelper.pay(result);
            } else if (this.payInfo.payCallback != null) {
                this.payInfo.payCallback.onFailed("");
            }
		}
	}
}
