package com.obtatec.gamesdk.utils;

import android.os.Environment;

/**
 * External storage state; never throws (it runs while Util loads).
 */
public class StorageUtils {
    public static boolean isSDCardMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Throwable t) {
            return false;
        }
    }

    public static String getHomeDirAbsolute() {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Throwable t) {
            return "";
        }
    }
}
