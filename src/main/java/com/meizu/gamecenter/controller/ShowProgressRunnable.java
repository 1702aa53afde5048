/*
 * Shows the download progress dialog; ServiceDownloadTask posts this first thing in
 * doInBackground.
 */
package com.meizu.gamecenter.controller;

final class ShowProgressRunnable implements Runnable {
	private ServiceDownloadTask task;

	ShowProgressRunnable(ServiceDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.progressDialog.show();
	}
}
