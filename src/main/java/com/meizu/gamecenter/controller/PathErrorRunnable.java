/*
 * ServiceDownloadTask posts this when the cache directory cannot be created. It shows a
 * fixed-message dialog whose button and cancel both report failure.
 */
package com.meizu.gamecenter.controller;

import com.meizu.logreport.LogManager;

final class PathErrorRunnable implements Runnable {
	private ServiceDownloadTask task;

	PathErrorRunnable(ServiceDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		LogManager.showDialog(
				this.task.installer.activity,
				"",
				"\u4e0b\u8f7d\u8def\u5f84\u521b\u5efa\u5931\u8d25",
				"",
				null,
				new NeutralClickListener(this.task.installer),
				null,
				new DismissCancelListener(this.task.installer)
			);
	}
}
