/*
 * Base class for callers of the account auth service. The constructor ties a main-looper Handler
 * and a ServiceConnector to the activity. bindAccountService starts a BindAccountTask, which
 * fetches the service off the main thread and calls the subclass's invokeService with an
 * AccountCallback. Each outcome reaches onResult, onError or onServiceConnected through
 * postToMainThread.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.meizu.accountauth.AccountAuthResponse;
import com.meizu.accountauth.AccountAuthService;
import com.meizu.gamecenter.sdk.ServiceConnector;

public abstract class AccountServiceClient
{
    protected Activity activity;
    private Handler mainHandler;
    ServiceConnector serviceConnector;
    protected GameCredentials gameCredentials;

    public AccountServiceClient(Activity activity, GameCredentials gameInfo)
    {
        this.activity = activity;
        gameCredentials = gameInfo;

        // The fields are assigned first, so a null activity throws here before the handler and
        // connector exist; gameInfo is not checked and may be null.
        if (this.activity == null)
        {
            throw new IllegalArgumentException("activity cant be null!");
        }
        else
        {
            mainHandler = new Handler(this.activity.getMainLooper());
            AccountBinderFactory binderFactory = new AccountBinderFactory();
            serviceConnector = new ServiceConnector(this.activity, binderFactory, "com.meizu.account.auth.service", "com.meizu.gamecenter.service");
        }
    }

    public final void bindAccountService()
    {
        new BindAccountTask(this).execute();
    }

    /**
     * Used by the task and the callback runnables so that every subclass hook runs on the
     * activity's main looper.
     */
    void postToMainThread(Runnable task)
    {
        mainHandler.post(task);
    }

    protected abstract void onServiceConnected();

    protected abstract void onError(int code, String msg);

    protected abstract void onResult(Bundle result);

    protected abstract void invokeService(AccountAuthService service,
                                                                        AccountAuthResponse callback)
            throws RemoteException;

    
}
