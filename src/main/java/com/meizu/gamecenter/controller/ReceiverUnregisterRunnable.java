/*
 * Unregisters the AppSwitchWaiter's receiver. unregisterReceiver throws if the receiver is not
 * registered, so the exception is caught and only printed.
 */
package com.meizu.gamecenter.controller;

final class ReceiverUnregisterRunnable implements Runnable {
	private AppSwitchWaiter helper;

	ReceiverUnregisterRunnable(AppSwitchWaiter helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		try {
			this.helper.activity.unregisterReceiver(this.helper.receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
