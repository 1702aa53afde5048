/*
 * Main-thread runnable posted by BindAccountTask when the connector returns no service; run calls
 * the owner's onServiceConnected.
 */
package com.meizu.gamecenter.controller;

final class ServiceMissingNotifier implements Runnable {
        private BindAccountTask task;

        ServiceMissingNotifier(BindAccountTask task)
        {
        	this.task = task;
        }

        public final void run()
        {
            task.owner.onServiceConnected();
        }
    }
