/*
 * Unpacks incoming authorization requests and cancellations from binder transactions and passes
 * them to the abstract requestAuth and cancelAuth methods of a subclass. asInterface returns a
 * local service directly when the binder has one attached under the descriptor, and otherwise a
 * proxy.
 */
package com.meizu.accountauth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AccountAuthServiceStub extends Binder implements AccountAuthService {

    public static AccountAuthService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder
            .queryLocalInterface("com.meizu.account.IAccountAuthService");
        if (local instanceof AccountAuthService) {
            return (AccountAuthService) local;
        }
        return new AccountAuthServiceProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            case INTERFACE_TRANSACTION:
                reply.writeString("com.meizu.account.IAccountAuthService");
                return true;
            // Code 1 is requestAuth and code 2 is cancelAuth. Both read a flagged bundle first and
            // then the callback binder, in that order.
            case 1:
                data.enforceInterface("com.meizu.account.IAccountAuthService");
                Bundle param;
                if (data.readInt() != 0)
                    param = Bundle.CREATOR.createFromParcel(data);
                else
                    param = null;
                // The callback arrives as a raw binder and goes through
                // AccountAuthResponseStub.asInterface, so a null binder gives a null callback and
                // a remote one becomes a proxy.
                this.requestAuth(param,
                    AccountAuthResponseStub.asInterface(data
                        .readStrongBinder()));
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.meizu.account.IAccountAuthService");
                Bundle cancelParam;
                if (data.readInt() != 0)
                    cancelParam = Bundle.CREATOR.createFromParcel(data);
                else
                    cancelParam = null;
                this.cancelAuth(cancelParam,
                    AccountAuthResponseStub.asInterface(data
                        .readStrongBinder()));
                reply.writeNoException();
                return true;
        }
    }
}
