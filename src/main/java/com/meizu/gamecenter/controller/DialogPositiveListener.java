/*
 * Positive-button handler for the ShowDialogRunnable dialog. It hides the dialog through the
 * owner's AppSwitchWaiter, then calls justStartInstalledGame, the same steps taken on cancel.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
	private ShowDialogRunnable owner;

	DialogPositiveListener(ShowDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.helper.hideDialog();
		this.owner.helper.justStartInstalledGame();
	}
}
