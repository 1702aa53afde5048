/*
 * Thin wrappers over android.util.Log: log writes a debug line under the fixed tag "ganga", and v
 * writes a verbose line under the caller's tag.
 */
package com.belsanex.cn.ganga.base;

import android.util.Log;

public class ILog {
    public static void log(String msg) {
        Log.d("ganga", msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
