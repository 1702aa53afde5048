/*
 * Converts the IBinder that ServiceConnector receives into the account auth service interface
 * through AccountAuthServiceStub.asInterface; AccountServiceClient hands it to its connector.
 */
package com.meizu.gamecenter.controller;

import android.os.IBinder;

import com.meizu.accountauth.AccountAuthServiceStub;
import com.meizu.gamecenter.sdk.BinderInterfaceFactory;

final class AccountBinderFactory implements BinderInterfaceFactory
{
    @Override
    public final Object createInterface(IBinder binder)
    {
        return AccountAuthServiceStub.asInterface(binder);
    }
}
