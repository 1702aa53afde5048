package com.zaltavia.statistics.util;

import android.util.Log;

public class Logger {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static String format(String method) {
		return method + "()";
	}
}
