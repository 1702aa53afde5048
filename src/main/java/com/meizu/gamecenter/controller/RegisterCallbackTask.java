package com.meizu.gamecenter.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.aidl.IGameBarService;

/**
 * Registers the owner's callback with the service under the package name; queued by onResume.
 */
final class RegisterCallbackTask implements Runnable {

        private GameBarPlatformImpl owner;

        RegisterCallbackTask(GameBarPlatformImpl impl)
        {
        	owner = impl;
        }

        public final void run()
        {
            IGameBarService service = (IGameBarService)owner.serviceConnector.getService();
            // No service means no registration, so no callbacks arrive.
            if (service != null)
                try
                {
                    Bundle local = new Bundle();
                    local.putString("packageName", owner.activity.getPackageName());
                    service.registerResponse(local, owner.callback);
                }
                catch (RemoteException localRemoteException)
                {
                }
        }
    }
