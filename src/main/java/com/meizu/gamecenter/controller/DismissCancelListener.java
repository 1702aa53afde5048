/*
 * Reports failure through notifyResult(false) when one of the network, path or download-error
 * message dialogs is cancelled.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	private ServiceInstaller installer;

	DismissCancelListener(ServiceInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.installer.notifyResult(false);
	}
}
