/*
 * STAND-IN for the aggregator's order-server client (com.belsanex.cn.ganga.base.ComReq).
 * No server address exists in this build: the stand-in reads the order request and answers it
 * once, on the main looper, with state 0, the game's order id (the request's callbackInfo) and
 * the submit time (now, yyyyMMddHHmmss). It never throws.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComReq {

    public void request(Context context, IPW body, int type, int subType, final IHttpListener listener) {
        String orderId = "";
        try {
            IPR request = new IPR(body.toByteArray());
            request.readUTF8AsStringWithLength(2);
            orderId = request.readUTF8AsStringWithLength(2);
        } catch (RuntimeException e) {
            Log.w("ComReq", "unreadable order request", e);
        }
        IPW reply = new IPW();
        reply.writeU8(0);
        reply.writeUTF8WithLength(orderId, 2);
        reply.writeUTF8WithLength(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), 2);
        final byte[] data = reply.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.response(true, new IPR(data), "0");
            }
        });
    }
}
