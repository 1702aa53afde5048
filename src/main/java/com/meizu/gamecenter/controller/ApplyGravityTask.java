/*
 * Queued on the game bar worker by bindGameBarService, it calls showBar with a bundle holding this
 * package's name and the gravity flags under "gamebar_gravity".
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;

import com.meizu.gamebar.aidl.IGameBarService;

final class ApplyGravityTask implements Runnable {

        private GameBarPlatformImpl owner;
        private final int gravity;

        ApplyGravityTask(GameBarPlatformImpl impl, int gravity)
        {
        	owner = impl;
            this.gravity = gravity;
        }

        public final void run()
        {
            IGameBarService service = (IGameBarService)owner.serviceConnector.getService();
            // A null service skips the call; any exception from building or sending the bundle is
            // printed and swallowed.
            if (service != null)
                try
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", owner.activity.getPackageName());
                    bundle.putInt("gamebar_gravity", gravity);
                    service.showBar(bundle);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }
