/*
 * Base for the receiving object of IGameBarResponse: a subclass supplies onResponse and
 * onComplete, and onTransact decodes incoming calls into them. asInterface gives callers the local
 * object when the binder lives in this process, and a GameBarResponseProxy otherwise.
 */
package com.meizu.gamebar.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IGameBarResponse: code 1 onResponse (an optional Bundle), code 2 onComplete.
 */
public abstract class GameBarResponseStub extends Binder implements IGameBarResponse {
    static final String DESCRIPTOR = "com.meizu.gamebar.aidl.IGameBarResponse";

    public GameBarResponseStub() {
        // Registers this object under DESCRIPTOR so that queryLocalInterface finds it within the
        // same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static IGameBarResponse asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // In the same process this returns the object itself, so calls skip Parcels entirely.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IGameBarResponse) {
            return (IGameBarResponse) local;
        }
        return new GameBarResponseProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Throws SecurityException when the caller's token is not DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                onResponse(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                break;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onComplete();
                break;
            default:
                // Other codes, such as the system's interface queries, go to Binder's own
                // handling.
                return super.onTransact(code, data, reply, flags);
        }
        // Reached only after the handler returns; the proxy's readException then sees no error.
        reply.writeNoException();
        return true;
    }
}
