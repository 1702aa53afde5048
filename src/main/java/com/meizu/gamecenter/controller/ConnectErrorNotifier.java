/*
 * Main-thread runnable posted by BindAccountTask when invokeService throws a RemoteException; run
 * calls the owner's onServiceConnected.
 */
package com.meizu.gamecenter.controller;

final class ConnectErrorNotifier implements Runnable {
        private BindAccountTask task;

        ConnectErrorNotifier(BindAccountTask task)
        {
        	this.task = task;
        }

        public final void run()
        {
            task.owner.onServiceConnected();
        }
    }
