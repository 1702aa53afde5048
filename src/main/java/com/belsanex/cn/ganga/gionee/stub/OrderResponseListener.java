/*
 * Parses ComReq's reply to an order request. A failed transport or a nonzero status byte reports
 * failure to the OrderCreator with an empty message. Status 0 is followed by two length-prefixed
 * strings, the order id and the submit time, which are wrapped in an OrderResult. The state string
 * is not read.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.util.Log;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;

final class OrderResponseListener implements IHttpListener {

    private OrderCreator creator;

    OrderResponseListener(OrderCreator creator) {
        this.creator = creator;
    }

    public final void response(boolean result, IPR response, String state) {
        Log.e("ganga", "result=" + result);
        if (result) {
            int status = response.readU8();
            Log.e("ganga", "state=" + status);
            if (status == 0) {
                String orderId = response.readUTF8AsStringWithLength(2);
                Log.e("ganga", "orderId=" + orderId);
                String submitTime = response.readUTF8AsStringWithLength(2);
                creator.onSuccess(new OrderResult(orderId, submitTime));
            } else {
                creator.onFailure("", null);
            }
        } else {
            creator.onFailure("", null);
        }
    }

}
