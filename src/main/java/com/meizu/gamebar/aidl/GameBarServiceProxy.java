/*
 * Turns the four IGameBarService calls into synchronous Binder transactions on the remote service.
 * Each call writes the token and an optional Bundle; registerResponse also sends its callback
 * binder.
 */
package com.meizu.gamebar.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of IGameBarService (see GameBarServiceStub for the codes).
 */
final class GameBarServiceProxy implements IGameBarService {
    private final IBinder remote;

    GameBarServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void showBar(Bundle param) throws RemoteException {
        call(1, param, null);
    }

    @Override
    public void hideBar(Bundle param) throws RemoteException {
        call(2, param, null);
    }

    @Override
    public void sendEvent(Bundle param) throws RemoteException {
        call(3, param, null);
    }

    @Override
    public void registerResponse(Bundle param, IGameBarResponse response) throws RemoteException {
        // A null response is sent as a null binder, which the stub turns back into a null
        // response.
        call(4, param, response != null ? response.asBinder() : null);
    }

    private void call(int code, Bundle param, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(GameBarServiceStub.DESCRIPTOR);
            // The Bundle comes before the binder, which is the order GameBarServiceStub reads them
            // in.
            GameBarResponseProxy.writeBundle(data, param);
            // Only registerResponse has a callback; codes 1 to 3 end after the Bundle.
            if (code == 4) {
                data.writeStrongBinder(callback);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
