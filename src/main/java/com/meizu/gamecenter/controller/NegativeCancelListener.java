/*
 * Reports failure through notifyResult(false) when the promptInstall dialog is cancelled instead
 * of answered.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class NegativeCancelListener implements DialogInterface.OnCancelListener {
	private ServiceInstaller installer;

	NegativeCancelListener(ServiceInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.installer.notifyResult(false);
	}
}
