/*
 * Passes the install outcome to the DialogCallback's onConfirm along with the installer's activity
 * and target; notifyResult posts this to the main-thread handler.
 */
package com.meizu.gamecenter.controller;

final class InstallResultRunnable implements Runnable {
	private ServiceInstaller installer;
	private final boolean succeeded;

	InstallResultRunnable(ServiceInstaller installer, boolean succeeded) {
		this.installer = installer;
		this.succeeded = succeeded;
	}

	@Override
	public final void run() {
		this.installer.transfer.onConfirm(this.installer.activity, this.installer.target, this.succeeded);
	}
}
