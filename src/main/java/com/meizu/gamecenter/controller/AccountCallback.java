/*
 * Receives the account auth service's replies for one BindAccountTask. Success and error are moved
 * to the main thread as DeliverResultTask and DeliverErrorTask, which call the client's onResult
 * and onError hooks.
 */
package com.meizu.gamecenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.meizu.accountauth.AccountAuthResponseStub;

final class AccountCallback extends AccountAuthResponseStub {
        BindAccountTask task;

        AccountCallback(BindAccountTask task)
        {
        	super();
        	this.task = task;
        }

        @Override
        public final void onSuccess(Bundle auth)
        {
            task.owner.postToMainThread(new DeliverResultTask(this, auth));
        }

        @Override
        public final void onError(int errorCode, String errorMessage)
        {
            task.owner.postToMainThread(new DeliverErrorTask(this, errorCode, errorMessage));
        }

        @Override
        public final void onComplete(Bundle auth)
        {
            // Only a reply bundle with an "intent" entry does anything. The activity is started
            // directly on the calling thread, and if that throws, RetryConnectTask is posted so
            // the client's onServiceConnected runs on the main thread.
            if (auth.containsKey("intent"))
            {
                Intent intent = auth.getParcelable("intent");
                try
                {
                    task.owner.activity.startActivity(intent);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    task.owner.postToMainThread(new RetryConnectTask(task.owner));
                }
            }
        }
}
