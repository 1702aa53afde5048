/*
 * Positive-button handler for the upgrade dialog from ServiceInstaller.offerUpgrade. On API 17 and
 * above it hands the APK to InstallConfirmRunnable on a new thread. Below that it shows a
 * fixed-message dialog whose button reports success, and it marks this version as handled.
 */
package com.meizu.gamecenter.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.preference.PreferenceManager;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
	ServiceInstaller installer;
	private final String apkPath;

	InstallConfirmListener(ServiceInstaller installer, final String apkPath) {
		this.installer = installer;
		this.apkPath = apkPath;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			new Thread(new InstallConfirmRunnable(this, this.apkPath)).start();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.installer.activity);
			builder.setTitle("")
			.setMessage("\u6846\u67b6\u4e0d\u652f\u63014.2\u4ee5\u4e0b\u673a\u5668")
			.setCancelable(false)
			.setNeutralButton("", new RetryClickListener(this.installer, true))
			.show();
			String version = this.installer.parseVersion();
			PreferenceManager.getDefaultSharedPreferences(this.installer.activity).edit().putLong(version + "_last_check_version_time", System.currentTimeMillis()).commit();
			// A checkout count of 4 is at least 3, so startInstall stops offering the upgrade for
			// this version.
			PreferenceManager.getDefaultSharedPreferences(this.installer.activity).edit().putInt(version + "_checkout", 4).commit();
		}
	}
}
