/*
 * Keeps one binding to a service found by intent action and package, and turns the connected
 * binder into an interface through the given factory. getService() is the entry point: it binds if
 * needed, then sleeps on this object's monitor until the connection callback stores the binder and
 * wakes it, or the time runs out. bound tracks the bind call, while connected and binder track the
 * callback, and all three are read and written under the same lock.
 */
package com.meizu.gamecenter.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to one of the host app's services by action and package. getService() blocks, so it runs
 * off the main thread: it binds when unbound and waits a bounded time for the connection.
 */
public class ServiceConnector {
    private static final long CONNECT_TIMEOUT_MS = 10000;

    private final Context context;
    private final BinderInterfaceFactory factory;
    private final String action;
    private final String packageName;
    private boolean bound;
    private boolean connected;
    private IBinder binder;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This takes the lock that getService() gave up in wait(), so the waiter resumes only
            // after binder and connected are both set.
            synchronized (ServiceConnector.this) {
                binder = service;
                connected = true;
                ServiceConnector.this.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ServiceConnector.this) {
                binder = null;
                connected = false;
            }
        }
    };

    public ServiceConnector(Context context, BinderInterfaceFactory factory, String action, String packageName) {
        this.context = context;
        this.factory = factory;
        this.action = action;
        this.packageName = packageName;
    }

    public synchronized boolean bind() {
        if (!bound) {
            bound = context.bindService(new Intent(action).setPackage(packageName), connection,
                    Context.BIND_AUTO_CREATE);
        }
        return bound;
    }

    public synchronized void unbind() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // These are cleared even when not bound, so the next getService() binds again and waits
        // for a fresh connection.
        binder = null;
        connected = false;
    }

    /** The service's interface, or null when it can't be had. */
    public synchronized Object getService() {
        if (!bind()) {
            return null;
        }
        long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
        while (!connected) {
            // The remaining time is recomputed on each pass because wait() can return early. With
            // the 10 s limit, a wake after 4 s waits at most 6 s more.
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return binder == null ? null : factory.createInterface(binder);
    }
}
