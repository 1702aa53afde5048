/*
 * Carries the reply bundle from AccountCallback.onSuccess onto the main thread, where run passes
 * it unchanged to the client's onResult hook.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;

final class DeliverResultTask implements Runnable {
        private AccountCallback callback;

        private final Bundle result;

        DeliverResultTask(AccountCallback cb, Bundle result)
        {
            callback = cb;
            this.result = result;
        }

        public final void run()
        {
            callback.task.owner.onResult(result);
        }
}
