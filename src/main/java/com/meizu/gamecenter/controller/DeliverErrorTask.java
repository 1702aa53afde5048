/*
 * Carries the code and message from AccountCallback.onError onto the main thread, where run passes
 * both unchanged to the client's onError hook.
 */
package com.meizu.gamecenter.controller;

final class DeliverErrorTask implements Runnable{ 
	
        private AccountCallback callback;
        private final int code;
        private final String message;

        DeliverErrorTask(AccountCallback cb, int code, String msg)
        {
            callback = cb;
            this.code = code;
            message = msg;
        }

        public final void run()
        {
            callback.task.owner.onError(code, message);
        }
    }
