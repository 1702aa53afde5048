/*
 * Declares the binder calls that start and cancel an authorization, each taking a parameter bundle
 * and the callback that receives the outcome.
 */
package com.meizu.accountauth;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountAuthService extends IInterface {

    public void requestAuth(Bundle param, AccountAuthResponse impCallback) throws RemoteException;

    public void cancelAuth(Bundle param, AccountAuthResponse impCallback)
        throws RemoteException;
}
