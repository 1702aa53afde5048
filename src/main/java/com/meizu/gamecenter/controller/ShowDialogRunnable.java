/*
 * Builds the AppSwitchWaiter's dialog, shows it, and stores it in helper.dialog, where
 * DismissDialogRunnable finds it. The dialog is not cancelable, so a back press does not cancel
 * it. The positive button and any programmatic cancel both hide it and start the game.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.app.AlertDialog;

final class ShowDialogRunnable implements Runnable {
	AppSwitchWaiter helper;

	ShowDialogRunnable(AppSwitchWaiter helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		Activity activity = this.helper.activity;
		DialogPositiveListener positiveListener = new DialogPositiveListener(this);
		DialogCancelListener cancelListener = new DialogCancelListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if ("".length() > 0) {
			builder.setTitle("");
		}
		builder.setMessage("");
		builder.setPositiveButton("", positiveListener);
		builder.setCancelable(false);
		builder.setOnCancelListener(cancelListener);
		this.helper.dialog = builder.show();
	}
}
