package com.meizu.gamecenter.controller;

/**
 * Posted to the main thread by GameBarCallback.onComplete; wakes the binder thread waiting on the
 * owner's lock.
 */
final class WakeWaiterRunnable implements Runnable {
    private GameBarPlatformImpl owner;

    WakeWaiterRunnable(GameBarPlatformImpl impl) {
        owner = impl;
    }

    public final void run() {
        // notifyAll needs the lock's monitor held; it wakes every thread waiting on that lock.
        synchronized (owner.lock) {
            owner.lock.notifyAll();
        }
    }
}
