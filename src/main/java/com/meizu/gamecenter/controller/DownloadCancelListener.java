/*
 * Cancelling the progress dialog flags the ServiceDownloadTask, which checks the flag after its
 * copy or download. It also calls cancel on the UpdateChecker if one was created.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	private ServiceDownloadTask task;

	DownloadCancelListener(ServiceDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.task.cancelled = true;
		if (this.task.downloader != null) {
			this.task.downloader.cancel();
		}
	}
}
