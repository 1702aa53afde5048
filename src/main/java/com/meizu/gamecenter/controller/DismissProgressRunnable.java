/*
 * Closes the download progress dialog; ServiceDownloadTask posts this through runOnMain as its
 * final step.
 */
package com.meizu.gamecenter.controller;

final class DismissProgressRunnable implements Runnable {
	private ServiceDownloadTask task;

	DismissProgressRunnable(ServiceDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.progressDialog.dismiss();
	}
}
