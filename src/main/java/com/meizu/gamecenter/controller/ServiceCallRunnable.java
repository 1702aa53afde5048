/*
 * When run, sends the owner activity's package name to the game bar service under the
 * "packageName" key of a Bundle, asking the service to show its bar.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.aidl.IGameBarService;

/**
 * Queued by showGameBar; asks the service to show the bar for this package through showBar.
 */
final class ServiceCallRunnable implements Runnable {
    private GameBarPlatformImpl owner;

    ServiceCallRunnable(GameBarPlatformImpl impl) {
        owner = impl;
    }

    public final void run() {
        // This call may block while the connector binds, and a null result skips the request.
        IGameBarService service = (IGameBarService) owner.serviceConnector.getService();
        if (service != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", owner.activity.getPackageName());
                service.showBar(bundle);
            } catch (RemoteException e) {
            }
        }
    }
}
