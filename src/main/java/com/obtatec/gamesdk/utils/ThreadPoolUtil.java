package com.obtatec.gamesdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's background work (network requests) on shared daemon threads.
 */
public class ThreadPoolUtil {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "gamesdk-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void post(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
