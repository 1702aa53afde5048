/*
 * Runs on a plain thread started by InstallConfirmListener. It creates an AppSwitchWaiter for the
 * APK, calls waitForResult, then reports success whatever that returned.
 */
package com.meizu.gamecenter.controller;

import android.preference.PreferenceManager;

final class InstallConfirmRunnable implements Runnable {
	private InstallConfirmListener owner;
	private final String apkPath;

	InstallConfirmRunnable(InstallConfirmListener owner, final String apkPath) {
		this.owner = owner;
		this.apkPath = apkPath;
	}

	@Override
	public final void run() {
		new AppSwitchWaiter(this.owner.installer.activity, this.apkPath, this.owner.installer.handler).waitForResult();
		this.owner.installer.notifyResult(true);
		// Storing the timestamp and a checkout count of 4 keeps startInstall from offering this
		// version again.
		String version = this.owner.installer.parseVersion();
		PreferenceManager.getDefaultSharedPreferences(this.owner.installer.activity).edit().putLong(version + "_last_check_version_time", System.currentTimeMillis()).commit();
		PreferenceManager.getDefaultSharedPreferences(this.owner.installer.activity).edit().putInt(version + "_checkout", 4).commit();
	}
}
