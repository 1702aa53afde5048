/*
 * Base for the receiving object of IGameBarService: onTransact checks the token, reads the shared
 * Bundle argument once, then dispatches by code to the subclass's methods. asInterface gives the
 * local object within the same process, or a GameBarServiceProxy across processes.
 */
package com.meizu.gamebar.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IGameBarService: codes 1 showBar, 2 hideBar, 3 sendEvent, 4 registerResponse,
 * each an optional Bundle (registerResponse then the callback binder).
 */
public abstract class GameBarServiceStub extends Binder implements IGameBarService {
    static final String DESCRIPTOR = "com.meizu.gamebar.aidl.IGameBarService";

    public GameBarServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IGameBarService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IGameBarService) {
            return (IGameBarService) local;
        }
        return new GameBarServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside 1 to 4 go to Binder before any token check or read.
        if (code < 1 || code > 4) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        // Every code from 1 to 4 starts with the flag and the optional Bundle, so these are read
        // once before the switch.
        Bundle param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        switch (code) {
            case 1:
                showBar(param);
                break;
            case 2:
                hideBar(param);
                break;
            case 3:
                sendEvent(param);
                break;
            default:
                // After the range check, only code 4 reaches here. The callback binder follows the
                // Bundle and is wrapped by GameBarResponseStub.asInterface, which gives null for a
                // null binder.
                registerResponse(param, GameBarResponseStub.asInterface(data.readStrongBinder()));
                break;
        }
        // Marks the reply as error-free once the called method has returned.
        reply.writeNoException();
        return true;
    }
}
