/*
 * Negative-button handler of the promptInstall dialog; declining the install reports failure
 * through notifyResult(false).
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	private ServiceInstaller installer;

	NegativeClickListener(ServiceInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.installer.notifyResult(false);
	}
}
