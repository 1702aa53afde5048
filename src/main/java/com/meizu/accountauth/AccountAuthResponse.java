/*
 * Declares the binder callback that an authorization request reports back through: a success
 * bundle, an error code with a message, or a completion bundle.
 */
package com.meizu.accountauth;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountAuthResponse extends IInterface {

    public void onSuccess(Bundle auth) throws RemoteException;

    public void onError(int errorCode, String errorMessage) throws RemoteException;

    public void onComplete(Bundle auth) throws RemoteException;
};
