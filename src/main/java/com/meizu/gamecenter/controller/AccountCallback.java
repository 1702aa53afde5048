package com.meizu.gamecenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.meizu.accountauth.AccountAuthResponseStub;

/**
 * Binder callback from the auth service; results and errors are moved to the owner's main thread
 * before reaching subclass hooks.
 */
final class AccountCallback extends AccountAuthResponseStub {
        BindAccountTask task;

        AccountCallback(BindAccountTask task2)
        {
        	super();
        	task = task2;
        }

        @Override
        public final void onSuccess(Bundle paramBundle)
        {
            task.owner.postToMainThread(new DeliverResultTask(this, paramBundle));
        }

        @Override
        public final void onError(int paramInt, String paramString)
        {
            task.owner.postToMainThread(new DeliverErrorTask(this, paramInt, paramString));
        }

        @Override
        public final void onComplete(Bundle paramBundle)
        {
            // Only a bundle holding an "intent" entry is acted on; other bundles are ignored.
            if (paramBundle.containsKey("intent"))
            {
                Intent intent = (Intent)paramBundle.getParcelable("intent");
                try
                {
                    // Called from the binder thread, not the main thread.
                    task.owner.activity.startActivity(intent);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // If the activity cannot be started, the owner hears through
                    // onServiceConnected on the main thread.
                    task.owner.postToMainThread(new RetryConnectTask(task.owner));
                }
            }
        }
}
