package com.meizu.gamecenter.controller;

/**
 * Carries an error code and message to the owner's onError on the main thread.
 */
final class DeliverErrorTask implements Runnable{ 
	
        private AccountCallback callback;
        private final int code;
        private final String message;

        DeliverErrorTask(AccountCallback cb, int code1, String msg)
        {
            callback = cb;
            code = code1;
            message = msg;
        }

        public final void run()
        {
            callback.task.owner.onError(code, message);
        }
    }
