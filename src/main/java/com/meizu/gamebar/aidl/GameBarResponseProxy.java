/*
 * Turns IGameBarResponse calls into synchronous Binder transactions on a remote callback: code 1
 * carries an optional Bundle, and code 2 carries only the interface token.
 */
package com.meizu.gamebar.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of IGameBarResponse, for a callback in another process.
 */
final class GameBarResponseProxy implements IGameBarResponse {
    private final IBinder remote;

    GameBarResponseProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onResponse(Bundle result) throws RemoteException {
        call(1, result);
    }

    @Override
    public void onComplete() throws RemoteException {
        call(2, null);
    }

    private void call(int code, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Uses the stub's DESCRIPTOR so that both sides check the same token.
            data.writeInterfaceToken(GameBarResponseStub.DESCRIPTOR);
            // Only onResponse has an argument; the null bundle that onComplete passes is never
            // written.
            if (code == 1) {
                writeBundle(data, bundle);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Shared with GameBarServiceProxy: writes 1 and then the Bundle, or 0 for null, matching the
     * readInt check in the stubs.
     */
    static void writeBundle(Parcel data, Bundle bundle) {
        if (bundle != null) {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }
}
