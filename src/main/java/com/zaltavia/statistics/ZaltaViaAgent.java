package com.zaltavia.statistics;

import android.content.Context;
import android.util.Log;

import com.zaltavia.statistics.database.StatisticsStore;

import java.util.Map;

/**
 * Keeps the SDK's statistics on the device: sessions (resume to pause) and events. It never
 * throws; without a context nothing is stored.
 */
public class ZaltaViaAgent {
	private static final String TAG = "ZaltaViaAgent";
	private static long sSessionStart = -1;

	public static void onResume(Context context) {
		sSessionStart = System.currentTimeMillis();
	}

	public static void onPause(Context context) {
		try {
			if (context != null && sSessionStart >= 0) {
				StatisticsStore.getInstance(context).insertSession(sSessionStart, System.currentTimeMillis());
			}
			sSessionStart = -1;
		} catch (Throwable t) {
			Log.w(TAG, "session not stored", t);
		}
	}

	public static void onEvent(Context context, String eventId, String action, Map<String, Object> params) {
		try {
			if (context != null) {
				StatisticsStore.getInstance(context).insertEvent(eventId, action, String.valueOf(params),
						System.currentTimeMillis());
			}
		} catch (Throwable t) {
			Log.w(TAG, "event not stored", t);
		}
	}
}
