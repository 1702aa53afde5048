package com.obtatec.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the signed-in account (its unread state), one file per uuid.
 */
public class AccountPreferenceManager {
    private static SharedPreferences sPrefs;

    public static void init(String uuid, Context context) {
        sPrefs = context.getSharedPreferences("gamesdk_account_" + uuid, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sPrefs == null ? "" : sPrefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        if (sPrefs != null) {
            sPrefs.edit().putString(key, value).apply();
        }
    }
}
