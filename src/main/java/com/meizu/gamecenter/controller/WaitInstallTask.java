/*
 * Waits for an install of the game service already under way and shows a cancelable progress
 * dialog meanwhile. The background loop polls once a second for up to ten seconds and stops early
 * once the package is installed or the wait is cancelled. The main-thread follow-up then either
 * reports success or clears the shared installing flag and prompts again.
 */
package com.meizu.gamecenter.controller;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.meizu.logreport.LogManager;

final class WaitInstallTask extends AsyncTask {
	ServiceInstaller installer;
	boolean cancelled = false;
	private ProgressDialog waitDialog;

	protected WaitInstallTask(ServiceInstaller installer) {
		this.installer = installer;
		waitDialog = LogManager.createProgressDialog(installer.activity, "");
		waitDialog.setOnCancelListener(new WaitCancelListener(this));
		waitDialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return waitForInstall();
	}

	@Override
	protected final void onPostExecute(Object result) {
		waitDialog.dismiss();
		if (!cancelled) {
			if (ServiceInstaller.isServiceInstalled(installer.activity)) {
				installer.notifyResult(true);
			} else {
				ServiceInstaller.installing = false;
				installer.promptInstall(installer.apkName);
			}
		}
	}

	private Void waitForInstall() {
		final int maxWaitSeconds = 10;
		for (int i = 0; i < maxWaitSeconds; ++i) {
			try {
				Log.w("AppInstaller", "wait install g s...: " + i);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The interrupt from cancel(true) is caught above, so the loop depends on this flag to
			// exit early.
			if (!cancelled && !ServiceInstaller.isServiceInstalled(installer.activity)) {
				continue;
			} else {
				break;
			}
		}
		return null;
	}
}
