package com.belsanex.cn.ganga.base;

import android.content.Context;

public class IUtils {
    /**
     * The channel id lives in the aggregator's own config, which this build does not ship, so it
     * is "" (union id "0").
     */
    public static String getChannelId(Context context) {
        return "";
    }

    /**
     * Names kept coded in the adapters are not decoded in this build.
     */
    public static String bytesToString(byte[] data) {
        // Returns the same for any input, null included, and never reads data.
        return "";
    }
}
