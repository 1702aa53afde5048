/*
 * Runs on the GameBarPlatformImpl worker thread and looks up the service from the owner's
 * connector each time it runs, not when it is queued.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.aidl.IGameBarService;

/**
 * Queued by hideGameBar; asks the service to hide the bar for this package through hideBar.
 */
final class HideBarTask implements Runnable
    {
    	
    	private GameBarPlatformImpl owner;

        HideBarTask(GameBarPlatformImpl impl)
        {
        	owner = impl;
        }

        public final void run()
        {
            IGameBarService service = (IGameBarService)owner.serviceConnector.getService();
            // Nothing happens when the connector has no service; a RemoteException from hideBar is
            // dropped without logging.
            if (service != null)
                try
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", owner.activity.getPackageName());
                    service.hideBar(bundle);
                }
                catch (RemoteException e)
                {
                }
        }
    }
