package com.meizu.gamecenter.controller;

import android.os.Bundle;

import com.meizu.gamebar.aidl.IGameBarService;

/**
 * Sends the package name and gravity to the service through showBar; runs on the worker thread.
 */
final class ApplyGravityTask implements Runnable {

        private GameBarPlatformImpl owner;
        private final int gravity;

        ApplyGravityTask(GameBarPlatformImpl impl1, int paramInt)
        {
        	owner = impl1;
            gravity = paramInt;
        }

        public final void run()
        {
            IGameBarService service = (IGameBarService)owner.serviceConnector.getService();
            // With no bound service the request is dropped.
            if (service != null)
                try
                {
                    Bundle localBundle = new Bundle();
                    localBundle.putString("packageName", owner.activity.getPackageName());
                    localBundle.putInt("gamebar_gravity", gravity);
                    service.showBar(localBundle);
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
        }
    }
