/*
 * Lets ServiceConnector turn a bound IBinder into a typed service interface object.
 */
package com.meizu.gamecenter.sdk;

import android.os.IBinder;

public abstract interface BinderInterfaceFactory
{
    public abstract Object createInterface(IBinder binder);
}
