/*
 * A lazily created singleton that reports the app context's active connection as a string.
 */
package com.obtatec.gamesdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtatec.gamesdk.core.GamePlatformInner;

public class NetworkParser {
    private static NetworkParser sInstance;

    public static synchronized NetworkParser getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkParser();
        }
        return sInstance;
    }

    /** "wifi", "mobile", or "null" without a network. */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) GamePlatformInner.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // This answers the text "null", not a null reference, when no network is active.
        if (info == null) {
            return "null";
        }
        // Every non-Wi-Fi type, including types other than cellular, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
