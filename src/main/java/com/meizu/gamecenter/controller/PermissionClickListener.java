/*
 * Positive-button handler of the promptInstall dialog. On API 17 and above it creates a progress
 * dialog and starts a ServiceDownloadTask with the bundled APK name, which may be null or empty.
 * Below that it shows a fixed-message dialog whose button reports failure.
 */
package com.meizu.gamecenter.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.meizu.logreport.LogManager;

final class PermissionClickListener implements DialogInterface.OnClickListener {
	private final String apkPath;
	private ServiceInstaller installer;

	PermissionClickListener(ServiceInstaller installer, final String apkPath) {
		this.installer = installer;
		this.apkPath = apkPath;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ProgressDialog progressDialog = LogManager.createProgressDialog(this.installer.activity, "");

			new ServiceDownloadTask(this.installer, apkPath, progressDialog).execute();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.installer.activity);
			builder.setTitle("")
			.setMessage("\u6846\u67b6\u4e0d\u652f\u63014.2\u4ee5\u4e0b\u673a\u5668")
			.setCancelable(false)
			.setNeutralButton("", new RetryClickListener(this.installer, false))
			.show();
		}
	}
}
