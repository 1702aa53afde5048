/*
 * Broadcast receiver for an AppSwitchWaiter. On any broadcast it checks whether the service
 * package is now installed. If so, it calls cancelCheckInstalled, finishPrepareChangePackage,
 * hideDialog and justStartInstalledGame in that order.
 */
package com.meizu.gamecenter.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceInstallReceiver extends BroadcastReceiver {
	private AppSwitchWaiter helper;

	ServiceInstallReceiver(AppSwitchWaiter helper) {
		this.helper = helper;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ServiceInstaller.isServiceInstalled(helper.activity)) {
			helper.cancelCheckInstalled();
			helper.finishPrepareChangePackage();
			helper.hideDialog();
			helper.justStartInstalledGame();
		}
	}
}
