/*
 * Relays platform payment outcomes to whichever listener GamePayHelper holds when the callback
 * fires. Success sends an empty string, cancel and failure send fixed messages, and the error code
 * is not passed on.
 */
package com.belsanex.cn.ganga.gionee.stub;

import com.obtatec.gamesdk.GamePayer;

final class PayCallbackAdapter extends GamePayer.GamePayCallback {
    private GamePayHelper helper;
    PayCallbackAdapter(GamePayHelper helper, GamePayer owner) {
        // GamePayCallback is an inner class of GamePayer, so it needs an enclosing payer instance.
        owner.super();
        this.helper = helper;
    }
    public final void onPaySuccess() {
        if (this.helper.resultListener != null) {
            this.helper.resultListener.onSuccess("");
        }
    }

    public final void onPayCancel() {
        if (this.helper.resultListener != null) {
            this.helper.resultListener.onFailed("\u53D6\u6D88");
        }
    }

    public final void onPayFail(String errorCode) {
        if (this.helper.resultListener != null) {
            this.helper.resultListener.onFailed("\u5931\u8D25");
        }
    }
}
