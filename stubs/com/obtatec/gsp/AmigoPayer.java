/*
 * STAND-IN for the channel's billing client (com.obtatec.gsp.AmigoPayer), not rebuilt here.
 * pay answers payEnd once, on the main looper, with the unpaid code "4000", unless a test's own
 * call set the next code.
 */
package com.obtatec.gsp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AmigoPayer {
    public static final String UNPAID_CODE = "4000";
    private static String sNextCode;

    public AmigoPayer(Activity activity) {
    }

    /** For tests: the code the next payment answers. */
    public static void setNextResultCode(String code) {
        sNextCode = code;
    }

    public void pay(GnOrderInfo orderInfo, final MyPayCallback callback) throws Exception {
        final String code = sNextCode != null ? sNextCode : UNPAID_CODE;
        sNextCode = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.payEnd(code);
            }
        });
    }

    public void onDestroy() {
    }

    public class MyPayCallback {
        public void payEnd(String resultCode) {
        }
    }
}
