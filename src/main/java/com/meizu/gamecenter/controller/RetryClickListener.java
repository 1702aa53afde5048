/*
 * Button handler whose result is fixed at construction. InstallConfirmListener passes true, so the
 * flow goes on, and PermissionClickListener passes false, which reports failure.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	private ServiceInstaller installer;
	private final boolean retry;

	RetryClickListener(ServiceInstaller installer, boolean retry) {
		this.installer = installer;
		this.retry = retry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.installer.notifyResult(this.retry);
	}
}
