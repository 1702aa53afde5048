/*
 * Runs a callback once a delay measured from an earlier start time has passed, posting it through
 * GamePlatformInner.
 */
package com.obtatec.gamesdk.utils;

import com.obtatec.gamesdk.core.GamePlatformInner;

public class TimeDelayUtils {
	
	public static void start(long startTime, long delayTime, final Callback callback) {
		final long deltaTime = Math.abs(System.currentTimeMillis() - startTime);
		// Waits only what remains of delayTime, clamped between 0 and delayTime. With delayTime
		// 3000, a start 1000 ms ago waits 2000 ms, and a start 5000 ms ago fires at once. Because
		// of the abs, a start time 1000 ms in the future also counts as 1000 ms elapsed.
		final long waitTime = Math.min(Math.max(delayTime - deltaTime, 0), delayTime);
        GamePlatformInner.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTimeOut();
            }
        }, waitTime);
	}
	
	public interface Callback {
		void onTimeOut();
	}

}
