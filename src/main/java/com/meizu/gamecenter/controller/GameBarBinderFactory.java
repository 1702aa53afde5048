/*
 * Converts the game bar service's IBinder into its interface through
 * GameBarServiceStub.asInterface, for the connector that GameBarPlatformImpl creates.
 */
package com.meizu.gamecenter.controller;

import android.os.IBinder;

import com.meizu.gamebar.aidl.GameBarServiceStub;
import com.meizu.gamecenter.sdk.BinderInterfaceFactory;

final class GameBarBinderFactory implements BinderInterfaceFactory
{

	@Override
	public final Object createInterface(IBinder binder) {
		return GameBarServiceStub.asInterface(binder);
	}


}
