package com.meizu.gamecenter.controller;

/**
 * Posted when no service could be obtained; calls onServiceConnected.
 */
final class ServiceMissingNotifier implements Runnable {
        private BindAccountTask task;

        ServiceMissingNotifier(BindAccountTask task2)
        {
        	task = task2;
        }

        public final void run()
        {
            task.owner.onServiceConnected();
        }
    }
