/*
 * Queued by onPause on the game bar worker, it calls sendEvent with a bundle holding only this
 * package's name.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.aidl.IGameBarService;

final class ShowBarTask implements Runnable {

        private GameBarPlatformImpl owner;

        ShowBarTask(GameBarPlatformImpl impl)
        {
        	owner = impl;
        }

        public final void run()
        {
            IGameBarService service = (IGameBarService)owner.serviceConnector.getService();
            // Skipped when the service is null; a RemoteException is dropped without logging.
            if (service != null)
                try
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", owner.activity.getPackageName());
                    service.sendEvent(bundle);
                }
                catch (RemoteException e)
                {
                }
        }
    }
