/*
 * Cancelling the wait dialog reports failure at once, then flags and cancels the WaitInstallTask,
 * so its polling stops without sending a second result.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class WaitCancelListener implements DialogInterface.OnCancelListener {
	private WaitInstallTask task;

	WaitCancelListener(WaitInstallTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.task.cancelled = true;
		this.task.installer.notifyResult(false);
		this.task.cancel(true);
	}
}
