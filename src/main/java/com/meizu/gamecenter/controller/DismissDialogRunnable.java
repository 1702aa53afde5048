/*
 * Closes the dialog that ShowDialogRunnable stored in the AppSwitchWaiter; the null check covers a
 * dialog never shown.
 */
package com.meizu.gamecenter.controller;

final class DismissDialogRunnable implements Runnable {
	private AppSwitchWaiter helper;

	DismissDialogRunnable(AppSwitchWaiter helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		if (this.helper.dialog != null) {
			this.helper.dialog.dismiss();
		}
	}
}
