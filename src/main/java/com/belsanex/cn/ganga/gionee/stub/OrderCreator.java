/*
 * Requests a server order id before payment. create shows a non-cancelable progress dialog, writes
 * the purchase into an IPW buffer and sends it with ComReq as request type 21, subtype 22.
 * OrderResponseListener parses the reply and calls onSuccess or onFailure; both close the dialog
 * and forward to the caller's PayCallback. onSuccess first passes the order id to the PayInfo's
 * payCallback.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.ILog;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.gionee.settings.Settings;

public final class OrderCreator implements PayCallback {

    private static final int ORDER_REQUEST_TYPE = 21;
    private static final int ORDER_REQUEST_SUBTYPE = 22;
    private PayCallback callback;
    private ProgressDialog progressDialog;
    private PayInfo payInfo;

    public final void create(Context context, PayCallback callback, PayInfo payInfo, String userId, String token) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("\u6b63\u5728\u4ea7\u751f\u8ba2\u5355\u53f7");
        progressDialog.show();
        this.callback = callback;
        this.payInfo = payInfo;
        try {
            IPW out = new IPW();
            out.writeUTF8WithLength(payInfo.callbackUrl, 2);
            out.writeUTF8WithLength(payInfo.callbackInfo, 2);
            // The amount is the unit price times the default count in int arithmetic; for example,
            // 600 × 3 writes 1800, and a product above Integer.MAX_VALUE wraps.
            out.writeI32(payInfo.unitPrice * payInfo.defaultCount);
            out.writeUTF8WithLength(userId, 2);
            out.writeUTF8WithLength(token, 2);
            // The order of these writes is the request layout; moving or removing one changes how
            // every later field is read.
            out.writeU8(1);
            out.writeUTF8WithLength(payInfo.itemName, 2);
            out.writeUTF8WithLength(Settings.getInstance().gameId, 2);
            // If building or sending the request throws, the dialog goes and the caller hears a
            // failure.
            new ComReq().request(context, out, ORDER_REQUEST_TYPE, ORDER_REQUEST_SUBTYPE, new OrderResponseListener(this));
        } catch (Exception e) {
            onFailure("", e);
        }
    }

    public final void onFailure(String json, Exception ext) {
        // The dialog field is nulled here, so each creator must receive exactly one onSuccess or
        // onFailure.
        this.progressDialog.dismiss();
        this.progressDialog = null;
        ILog.v("ga", "afterFailed");
        callback.onFailure(json, ext);
    }

    public final void onSuccess(OrderResult result) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
        Log.e("ganga", "gnAfterSuccess");
        ILog.v("ga", "afterSuccess orderid = " + result.orderId);
        if (payInfo.payCallback != null) {
            // The order id reaches onOderNo before the caller's onSuccess starts the platform
            // payment.
            payInfo.payCallback.onOderNo(result.orderId);
        }
        callback.onSuccess(result);
    }
}
