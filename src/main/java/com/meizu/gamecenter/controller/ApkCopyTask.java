/*
 * Copies the bundled service APK out of the assets on a background thread. Back on the main
 * thread, ServiceInstaller.offerUpgrade compares it with the installed service, and when no
 * upgrade dialog appears the installer reports success.
 */
package com.meizu.gamecenter.controller;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.meizu.sysutil.DeviceUtils;

import java.io.File;

final class ApkCopyTask extends AsyncTask {
	private final String apkPath;
	private ServiceInstaller installer;

	ApkCopyTask(ServiceInstaller installer, final String apkPath) {
		this.installer = installer;
		this.apkPath = apkPath;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String cacheDir = null;
		// Without mounted external storage the copy goes under the app's own data directory
		// instead of the shared cache path.
		if (!DeviceUtils.isExternalStorageMounted()) {
			cacheDir = "/data/data/" + this.installer.activity.getPackageName() + "/InstallCache/";
		} else {
			cacheDir = ServiceInstaller.installCacheDir;
		}
		String outName = null;
		if (!TextUtils.isEmpty(this.apkPath)) {
			outName = cacheDir + new File(this.apkPath).getName();
			if (!this.installer.copyAssetToFile(this.apkPath, outName)) {
				outName = null;
			}
		}
		return outName;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (this.installer.activity == null
				|| !this.installer.activity.isFinishing() && !this.installer.activity.isDestroyed()) {
			if (!this.installer.offerUpgrade((String) result)) {
				this.installer.notifyResult(true);
			}
		}
	}
}
