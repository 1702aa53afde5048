/*
 * Turns each AccountAuthResponse call into a synchronous Binder transaction on the remote callback
 * object. Each call writes the interface token and its arguments into a fresh Parcel and recycles
 * both Parcels afterwards. onSuccess and onComplete share sendBundle; onError writes its own
 * fields.
 */
package com.meizu.accountauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of AccountAuthResponse, for a callback in another process: codes 1 (onSuccess) and
 * 3 (onComplete) carry a flag and a Bundle, code 2 (onError) an int and a String.
 */
final class AccountAuthResponseProxy implements AccountAuthResponse {
    /**
     * Written first in every request; the receiving side must expect this same string, or it
     * rejects the call.
     */
    private static final String DESCRIPTOR = "com.meizu.account.IAccountAuthResponse";
    private final IBinder remote;

    AccountAuthResponseProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onSuccess(Bundle auth) throws RemoteException {
        sendBundle(1, auth);
    }

    @Override
    public void onError(int errorCode, String errorMessage) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The order of arguments, int before String, must match how the receiving side reads
            // code 2.
            data.writeInt(errorCode);
            data.writeString(errorMessage);
            remote.transact(2, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, so a failure in the
            // callback surfaces here.
            reply.readException();
        } finally {
            // Recycled in finally so that the pooled Parcels are returned even when transact
            // throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onComplete(Bundle auth) throws RemoteException {
        sendBundle(3, auth);
    }

    private void sendBundle(int code, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A leading flag of 1 or 0 lets the receiver tell an absent Bundle from an empty one.
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
