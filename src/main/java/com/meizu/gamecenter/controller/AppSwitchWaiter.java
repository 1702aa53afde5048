/*
 * Blocks a worker thread while the host APK installs. waitForResult registers a package receiver,
 * posts the installer intent and a dialog to the main handler, and then waits on this object's
 * monitor. justStartInstalledGame ends the wait. hideDialog and finishPrepareChangePackage post
 * their work to the main handler, so either can be called from any thread.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

/**
 * Hands the host APK to the system installer and waits, off the main thread, until the host is
 * installed or the waiting dialog is left.
 */
final class AppSwitchWaiter {
    Activity activity;
    AlertDialog dialog;
    BroadcastReceiver receiver;
    private final String apkFile;
    private final Handler mainHandler;
    /**
     * Guarded by this object's monitor and set only by justStartInstalledGame.
     */
    private boolean released = false;

    AppSwitchWaiter(Activity activity, String apkFile, Handler mainHandler) {
        this.activity = activity;
        this.apkFile = apkFile;
        this.mainHandler = mainHandler;
    }

    /** Blocks; true when the host is installed afterwards. */
    boolean waitForResult() {
        // The receiver is registered before the installer starts, so the package broadcast from a
        // quick install is not missed.
        receiver = new ServiceInstallReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        activity.registerReceiver(receiver, filter);
        // Must not run on mainHandler's thread: the install intent and the dialog are posted
        // there, and they could not run while this method waits.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(install);
            }
        });
        // Both runnables share one handler queue, so the dialog is shown after the installer
        // activity has been started.
        mainHandler.post(new ShowDialogRunnable(this));
        synchronized (this) {
            // Checking released under the lock before waiting means a release that came first is
            // not lost, and the loop also absorbs spurious wakeups. An interrupt ends the wait
            // early.
            while (!released) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // The result comes from a fresh install check, not from how the wait ended, so leaving the
        // dialog after the host is installed still returns true.
        return ServiceInstaller.isServiceInstalled(activity);
    }

    void hideDialog() {
        mainHandler.post(new DismissDialogRunnable(this));
    }

    /**
     * Synchronized so that setting released and calling notifyAll happen under the monitor the
     * waiting thread holds.
     */
    synchronized void justStartInstalledGame() {
        released = true;
        notifyAll();
    }

    void cancelCheckInstalled() {
    }

    void finishPrepareChangePackage() {
        mainHandler.post(new ReceiverUnregisterRunnable(this));
    }
}
