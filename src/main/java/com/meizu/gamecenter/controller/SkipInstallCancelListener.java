/*
 * Cancel handler of the upgrade dialog, doing the same as declining. It records the current time
 * for this version, adds one to its checkout count, then reports success so the game goes on. Once
 * the count reaches 3, startInstall no longer offers this version.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class SkipInstallCancelListener implements DialogInterface.OnCancelListener {
	private ServiceInstaller installer;

	SkipInstallCancelListener(ServiceInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		String version = this.installer.parseVersion();
		PreferenceManager.getDefaultSharedPreferences(this.installer.activity).edit()
				.putLong(version + "_last_check_version_time", System.currentTimeMillis()).commit();
		int checkout = this.installer.getCheckoutCount(version);
		PreferenceManager.getDefaultSharedPreferences(this.installer.activity).edit()
			.putInt(version + "_checkout", checkout + 1).commit();
		this.installer.notifyResult(true);
	}
}
