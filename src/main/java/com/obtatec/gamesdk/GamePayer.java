/*
 * Wraps the inherited AmigoPayer flow. pay builds a GnOrderInfo from the order number and submit
 * time, keeps the caller's callback in a field, and passes the order up with the shared
 * myPayCallback. When payment ends, payEnd skips update codes, finishing activities and missing
 * callbacks. Otherwise it reports success, cancel or failure on the UI thread and, on success,
 * starts a gift-ticket check.
 */
package com.obtatec.gamesdk;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obtatec.gamesdk.net.NetworkUtil;
import com.obtatec.gamesdk.utils.LogUtils;
import com.obtatec.gsp.AmigoPayer;
import com.obtatec.gsp.GnOrderInfo;

/**
 * @ 支付功能
 */
public class GamePayer extends AmigoPayer {

    private static final String PAY_STATUS_CODE_SUCCESS = "9000"; // 支付成功返回码
    private static final String PAY_STATUS_CODE_CANCEL = "6001"; // 支付取消返回码
    private static final String CONSUME = "consume"; // 消费礼券方式
    /**
     * Set by each pay call and read when a result arrives, so a later pay replaces the callback of
     * an earlier one.
     */
    private GamePayCallback mGamePayCallback;
    private Activity mActivity;

    public GamePayer(Activity context) {
        super(context);
        mActivity = context;
    }

    /**
     * Inner class, so callers create it through a GamePayer instance; the empty methods let them
     * override only the outcomes they care about.
     */
    public class GamePayCallback {
        public void onPaySuccess() { // 支付成功
        }

        public void onPayCancel() { // 支付取消
        }

        public void onPayFail(String resultCode) { // 支付失败
        }
    }

    public void pay(OrderInfo info, GamePayCallback callback) throws Exception {
        pay(info, callback, null);
    }

    public void pay(OrderInfo orderInfo, GamePayCallback payCallback, Bitmap bitmap) throws Exception {
        mGamePayCallback = payCallback;
        // Only the order number and submit time are passed on; the apiKey stored in OrderInfo is
        // not used here.
        GnOrderInfo gnOrderInfo = new GnOrderInfo(orderInfo.getOutOrderNo(), orderInfo.getSubmitTime());
        this.pay(gnOrderInfo, myPayCallback);
    }

    private MyPayCallback myPayCallback = new MyPayCallback() {

        @Override
        public void payEnd(String resultCode) {
            super.payEnd(resultCode);
            LogUtils.logd("test", "payEnd.stateCode=" + resultCode);
            // Codes 6000 and 6003 produce no callback at all, so the caller is not told about
            // these results.
            if (isAppUpdate(resultCode)) {
            } else if (mActivity.isFinishing()) {
                LogUtils.logd("test", "payEnd mActivity.isFinishing!!");
            } else if (mGamePayCallback == null) {
                LogUtils.logd("test", "payEnd mGamePayCallback is null!!");
            } else {
                dealResult(mGamePayCallback, resultCode);
                // dealResult only posts the callback to the UI thread, so this check is started
                // without waiting for that callback to run.
                checkGiftTicket(resultCode);
            }
        }
    };

    /**
     * 检查消费礼券
     * 
     * @param resultCode 支付结果状态码
     */
    private void checkGiftTicket(final String resultCode) {
        // Only 9000 starts the check; cancelled or failed payments skip it.
        if (resultCode.equals(PAY_STATUS_CODE_SUCCESS)) {
            NetworkUtil.checkGiftTicketDelay(CONSUME);
        }
    }

    /**
     * 判断返回码是否为应用更新的结果
     * 
     * @param resultCode
     * @return 返回码为6000或6003时返回true
     */
    private boolean isAppUpdate(String resultCode) {
        // Example: for 6003 the first test is false and the OR makes it true; a null code gives
        // false.
        boolean isUpdate = "6000".equals(resultCode);
        isUpdate |= "6003".equals(resultCode);
        return isUpdate;
    }

    /**
     * 支付结果回调处理，在UI线程中回调
     * 
     * @param callback
     * @param resultCode 9000 支付成功，6001 用户中途取消，其他为支付失败
     */
    private void dealResult(final GamePayCallback callback, final String resultCode) {
        LogUtils.logd("test", "dealResult.stateCode=" + resultCode);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Any code other than 9000 or 6001, for example 4000, reaches onPayFail with the
                // raw code.
                if (resultCode.equals(PAY_STATUS_CODE_SUCCESS)) {
                    callback.onPaySuccess();
                } else if (resultCode.equals(PAY_STATUS_CODE_CANCEL)) {
                    callback.onPayCancel();
                } else {
                    callback.onPayFail(resultCode);
                }
            }
        });
    }
}
