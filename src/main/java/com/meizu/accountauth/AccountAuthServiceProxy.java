/*
 * Turns requestAuth and cancelAuth into synchronous Binder transactions on the remote account
 * service. Both share call, which writes the token, an optional Bundle and the callback binder, in
 * that order.
 */
package com.meizu.accountauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of AccountAuthService: code 1 is requestAuth and code 2 is cancelAuth, each an
 * optional Bundle, then the callback binder.
 */
final class AccountAuthServiceProxy implements AccountAuthService {
    private static final String DESCRIPTOR = "com.meizu.account.IAccountAuthService";
    private final IBinder remote;

    AccountAuthServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void requestAuth(Bundle param, AccountAuthResponse callback) throws RemoteException {
        call(1, param, callback);
    }

    @Override
    public void cancelAuth(Bundle param, AccountAuthResponse callback) throws RemoteException {
        call(2, param, callback);
    }

    private void call(int code, Bundle param, AccountAuthResponse callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (param != null) {
                data.writeInt(1);
                param.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Sends the callback's binder so the service can call back across processes; a null
            // callback is sent as a null binder.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Flag 0 makes this a blocking two-way call: it returns after the service's handler
            // finishes, and readException then rethrows any error that handler reported.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
