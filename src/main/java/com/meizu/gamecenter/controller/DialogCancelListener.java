/*
 * Handles a cancel of the ShowDialogRunnable dialog exactly like its positive button: it hides the
 * dialog through the shared AppSwitchWaiter, then calls justStartInstalledGame.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	private ShowDialogRunnable owner;

	DialogCancelListener(ShowDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.owner.helper.hideDialog();
		this.owner.helper.justStartInstalledGame();
	}
}
