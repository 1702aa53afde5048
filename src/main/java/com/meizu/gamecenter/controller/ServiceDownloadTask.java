/*
 * Installs the game service in the background, preferring the APK bundled in assets and otherwise
 * downloading one through UpdateChecker. Every branch either reports through the installer's
 * notifyResult or posts an error dialog to the main thread. The progress dialog is shown first and
 * dismissed last. The cancelled flag, set from DownloadCancelListener, is read after each slow
 * step, so a cancelled run reports false.
 */
package com.meizu.gamecenter.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meizu.sysutil.DeviceUtils;

import java.io.File;

final class ServiceDownloadTask extends AsyncTask {
	UpdateChecker downloader;
	ProgressDialog progressDialog;
	ServiceInstaller installer;
	boolean cancelled = false;
	private String apkName;

	protected ServiceDownloadTask(ServiceInstaller installer, String apkName, ProgressDialog progressDialog) {
		this.installer = installer;
		this.apkName = apkName;
		this.progressDialog = progressDialog;
		this.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// doInBackground runs off the main thread, so the progress dialog is shown by posting to
		// the installer's handler.
		installer.runOnMain(new ShowProgressRunnable(this));

		String cacheDir = null;
		if (!DeviceUtils.isExternalStorageMounted()) {
			cacheDir = "/data/data/" + installer.activity.getPackageName() + "/InstallCache/";
		} else {
			cacheDir = ServiceInstaller.installCacheDir;
		}
		boolean isCopied = false;
		if (!TextUtils.isEmpty(this.apkName)) {
			String outName = cacheDir + new File(this.apkName).getName();
			if (installer.copyAssetToFile(this.apkName, outName)) {
				// A cancel that arrived during the copy skips the install and reports false.
				if (!cancelled) {
					AppSwitchWaiter helper = new AppSwitchWaiter(installer.activity, outName, installer.handler);
					installer.notifyResult(helper.waitForResult());
					isCopied = true;
				} else {
					installer.notifyResult(false);
					isCopied = true;
				}
			}
		}

		// Reached when the asset name is empty or the copy failed.
		if (!isCopied) {
			// check for latest version if no offline copy
			String apkName = cacheDir + "com.meizu.gamecenter.service";
			boolean directoryAvailable = false;
			File cacheDirObj = new File(cacheDir);
			if (!cacheDirObj.exists()) {
				if (!cacheDirObj.mkdirs()) {
					// download path error
					installer.runOnMain(new PathErrorRunnable(this));
				} else {
					directoryAvailable = true;
				}
			} else {
				directoryAvailable = true;
			}
			if (directoryAvailable) {
				ConnectivityManager conn = (ConnectivityManager) installer.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo current = null;
				// Short-circuits, so a missing ConnectivityManager and no active network both
				// count as offline.
				boolean connected = conn != null && (current = conn.getActiveNetworkInfo()) != null && current.isConnected();
				if (connected) {
					// online upgrade
					this.downloader = new UpdateChecker(installer.activity, apkName);
					String errmsg = this.downloader.checkAndUpdate();
					if (!cancelled) {
						// A null error message from checkAndUpdate means the download succeeded;
						// otherwise that message is shown.
						if (errmsg == null) {
							// ok, downloaded ok
							installer.notifyResult(new AppSwitchWaiter(installer.activity, apkName, installer.handler).waitForResult());
						} else {
							// network error dialog
							installer.runOnMain(new ShowMessageRunnable(this, errmsg));
						}
					} else {
						installer.notifyResult(false);
					}
				} else {
					// network error
					installer.runOnMain(new NetworkErrorRunnable(this));
				}
			}
		}
		// Runs after every branch above, so the progress dialog is closed however the run ended.
		installer.runOnMain(new DismissProgressRunnable(this));
		return null;
	}
}
