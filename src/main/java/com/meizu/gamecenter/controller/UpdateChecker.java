package com.meizu.gamecenter.controller;

import android.app.Activity;

import com.meizu.filetransfer.TransferException;
import com.meizu.filetransfer.TransferFailedException;
import com.meizu.sysutil.DeviceUtils;

/**
 * Downloads the host app's APK to the target file.
 */
final class UpdateChecker {
    static final String HOST_APK_URL = "http://api.gamecenter.example/game/service/MzGameCenterService.apk";

    private final String targetFile;
    private DeviceUtils downloader;

    UpdateChecker(Activity activity, String targetFile) {
        this.targetFile = targetFile;
    }

    /** null when the APK is downloaded, else the message to show. */
    String checkAndUpdate() {
        // A new downloader on each call, kept in the field so cancel() can stop the transfer in
        // progress.
        downloader = new DeviceUtils(HOST_APK_URL, targetFile);
        try {
            // A false result, a failed transfer and any other TransferException each give their
            // own message.
            return downloader.download() ? null : "下载失败，请重试";
        } catch (TransferFailedException e) {
            return e.getMessage();
        } catch (TransferException e) {
            return "下载已取消";
        }
    }

    void cancel() {
        // Before the first checkAndUpdate() there is nothing to cancel, so this does nothing.
        if (downloader != null) {
            downloader.cancel();
        }
    }
}
