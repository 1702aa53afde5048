/*
 * Drives the floating game bar for one activity. The constructor creates the service connector and
 * a dedicated worker thread, and sets a support flag from the installed game center service's
 * version. Each public operation queues a task on that worker, so service calls run in call order
 * off the main thread. Tasks read activity, serviceConnector and callback through this object,
 * while lock and mainHandler are shared with GameBarCallback.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meizu.gamebar.aidl.IGameBarResponse;
import com.meizu.gamecenter.sdk.ServiceConnector;

public class GameBarPlatformImpl
{

    /**
     * Holds Gravity flags as built by MzGameBarPlatform; it is read only when bindGameBarService
     * queues the gravity task.
     */
    private int gravity = 0;
    private boolean gameBarSupported = true;
    IGameBarResponse callback = new GameBarCallback(this);
    Object lock = new Object();
    Activity activity;
    Handler mainHandler;
    ServiceConnector serviceConnector;
    private HandlerThread workerThread;
    private Handler workerHandler;

    public GameBarPlatformImpl(Activity activity, int gravity)
    {
        this.activity = activity;
        this.gravity = gravity;
        mainHandler = new Handler(Looper.getMainLooper());
        GameBarBinderFactory binderFactory = new GameBarBinderFactory();
        serviceConnector = new ServiceConnector(activity, binderFactory, "com.meizu.gamecenter.gamebar.service", "com.meizu.gamecenter.service");
        // Each instance starts its own worker thread; unbindGameBarService ends it.
        workerThread = new HandlerThread("GameBarPlatformThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        
    	try
    	{
    		PackageInfo info = activity.getPackageManager().getPackageInfo("com.meizu.gamecenter.service", PackageManager.GET_META_DATA);
    		// A version code below 28, a null PackageInfo or a missing package turns support off
    		// for the instance's lifetime; for example, 27 disables it while 28 keeps it.
    		if (info == null || info.versionCode < 28)
    		{
    			gameBarSupported = false;
    		}
    	}
    	catch (PackageManager.NameNotFoundException e)
    	{
    		Log.e(GameBarPlatformImpl.class.getSimpleName(), e.getMessage());
    		gameBarSupported = false;
    	}
    }

    public final void bindGameBarService()
    {
        // A failed bind is only logged; the gravity task is still queued and skips itself when
        // getService returns null.
        if (!serviceConnector.bind()) Log.e("GameBarPlatformImpl", "cant bind gb service!");
        postToWorker(new ApplyGravityTask(this, gravity));
    }

    public final void unbindGameBarService()
    {
        // Runs after the tasks already queued, which still read the activity; later posts are
        // dropped by the ended worker.
        workerHandler.post(new Runnable()
        {
            public void run()
            {
                serviceConnector.unbind();
                activity = null;
                workerThread.quit();
            }
        });
    }

    public final void onResume()
    {
        postToWorker(new RegisterCallbackTask(this));
    }

    public final void onPause()
    {
        postToWorker(new ShowBarTask(this));
    }

    public final void showGameBar()
    {
        postToWorker(new ServiceCallRunnable(this));
    }

    public final void hideGameBar()
    {
        postToWorker(new HideBarTask(this));
    }

    private void postToWorker(Runnable task)
    {
    	// When unsupported, tasks are dropped silently, though the worker thread still runs.
    	if(gameBarSupported)
    		workerHandler.post(task);
    }
}
