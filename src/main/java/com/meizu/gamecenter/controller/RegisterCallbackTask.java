/*
 * Queued by onResume on the game bar worker, it registers the owner's GameBarCallback with the
 * service under this package's name, so every resume hands over the same callback object.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.aidl.IGameBarService;

final class RegisterCallbackTask implements Runnable {

        private GameBarPlatformImpl owner;

        RegisterCallbackTask(GameBarPlatformImpl impl)
        {
        	owner = impl;
        }

        public final void run()
        {
            IGameBarService service = (IGameBarService)owner.serviceConnector.getService();
            // Skipped when the service is null; a RemoteException is dropped silently.
            if (service != null)
                try
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", owner.activity.getPackageName());
                    service.registerResponse(bundle, owner.callback);
                }
                catch (RemoteException e)
                {
                }
        }
    }
