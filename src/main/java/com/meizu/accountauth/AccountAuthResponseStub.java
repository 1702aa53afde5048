/*
 * Receives the three callback transactions over binder and hands each to the matching abstract
 * callback method, which a subclass implements. The constructor attaches this object under the
 * descriptor string. That lets asInterface, when called in the same process, return the object
 * itself instead of wrapping it in AccountAuthResponseProxy. onTransact reads each transaction's
 * arguments in the order the sender wrote them and then calls the method.
 */
package com.meizu.accountauth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AccountAuthResponseStub extends Binder implements AccountAuthResponse {

    public AccountAuthResponseStub(){
        attachInterface(this, "com.meizu.account.IAccountAuthResponse");
    }

    public static AccountAuthResponse asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface finds a local object only when one was attached under the same
        // descriptor; otherwise calls cross processes through the proxy.
        IInterface local = binder
            .queryLocalInterface("com.meizu.account.IAccountAuthResponse");
        if (local instanceof AccountAuthResponse) {
            return (AccountAuthResponse) local;
        }
        return new AccountAuthResponseProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            case INTERFACE_TRANSACTION:
                reply.writeString("com.meizu.account.IAccountAuthResponse");
                return true;
            // Transaction codes 1, 2 and 3 map to onSuccess, onError and onComplete, so the
            // sending side must use the same numbers.
            case 1:
                data.enforceInterface("com.meizu.account.IAccountAuthResponse");
                Bundle auth;
                // A leading int flags whether a bundle follows: zero means null was sent and no
                // bundle bytes are read.
                if (data.readInt() != 0)
                    auth = Bundle.CREATOR.createFromParcel(data);
                else
                    auth = null;
                this.onSuccess(auth);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.meizu.account.IAccountAuthResponse");
                this.onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.meizu.account.IAccountAuthResponse");
                Bundle result;
                if (data.readInt() != 0)
                    result = Bundle.CREATOR.createFromParcel(data);
                else
                    result = null;
                this.onComplete(result);
                reply.writeNoException();
                return true;
        }
    }
}
