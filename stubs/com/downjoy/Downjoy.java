/*
 * STAND-IN for the second channel's SDK (com.downjoy.Downjoy), which is not part of this build.
 * It records each call made on it; getInstance posts the init-complete callback to the main
 * looper.
 */
package com.downjoy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Downjoy {
    private static Downjoy sInstance;
    private final List<String> mCalls = new ArrayList<String>();

    public static synchronized Downjoy getInstance(Activity activity, String merchantId, String appId,
            String serverSeqNum, String appKey, final InitListener listener) {
        if (sInstance == null) {
            sInstance = new Downjoy();
        }
        sInstance.mCalls.add("getInstance");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitComplete();
            }
        });
        return sInstance;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        mCalls.add("showDownjoyIconAfterLogined " + show);
    }

    public void setInitLocation(int location) {
        mCalls.add("setInitLocation " + location);
    }

    public void setLogoutListener(LogoutListener listener) {
        mCalls.add("setLogoutListener");
    }

    public void pause() {
        mCalls.add("pause");
    }

    public void resume(Activity activity) {
        mCalls.add("resume");
    }

    public void destroy() {
        mCalls.add("destroy");
        synchronized (Downjoy.class) {
            sInstance = null;
        }
    }

    /** The calls made on this object, in order. */
    public List<String> getCalls() {
        return new ArrayList<String>(mCalls);
    }
}
