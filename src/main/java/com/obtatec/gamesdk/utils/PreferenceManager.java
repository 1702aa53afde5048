package com.obtatec.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings file; keys that belong to one account carry it.
 */
public class PreferenceManager {
    private static final String PREFS_NAME = "gamesdk_prefs";
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }
}
