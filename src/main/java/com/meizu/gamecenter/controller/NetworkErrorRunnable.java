/*
 * ServiceDownloadTask posts this when no network is connected. It shows a fixed-message dialog on
 * the main thread, and both its neutral button and a cancel report failure to the installer's
 * callback.
 */
package com.meizu.gamecenter.controller;

import com.meizu.logreport.LogManager;

final class NetworkErrorRunnable implements Runnable {
	private ServiceDownloadTask task;

	NetworkErrorRunnable(ServiceDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		LogManager.showDialog(
				this.task.installer.activity,
				"",
				"\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc",
				"",
				null,
				new NeutralClickListener(this.task.installer),
				null,
				new DismissCancelListener(this.task.installer))
				;
	}
}
