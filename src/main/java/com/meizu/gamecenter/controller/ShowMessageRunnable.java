/*
 * Shows the error message returned by UpdateChecker.checkAndUpdate in a dialog on the main thread.
 * Its neutral button and a cancel both report failure to the installer's callback.
 */
package com.meizu.gamecenter.controller;

import com.meizu.logreport.LogManager;

final class ShowMessageRunnable implements Runnable {
	private ServiceDownloadTask task;
	private final String message;

	ShowMessageRunnable(ServiceDownloadTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public final void run() {
		LogManager.showDialog(
				this.task.installer.activity,
				"",
				this.message,
				"",
				null,
				new NeutralClickListener(this.task.installer),
				null,
				new DismissCancelListener(this.task.installer))
				;
	}
}
