/*
 * Checks that the game service package is installed and up to date, and reports the outcome
 * through the DialogCallback given to the constructor. startInstall picks the path: prompt to
 * install, wait for an install already under way, or copy the bundled asset and offer an upgrade.
 * The listener and task classes it creates call back into notifyResult, copyAssetToFile,
 * promptInstall or offerUpgrade. Skip counts and check times live in default SharedPreferences,
 * under keys prefixed by the bundled APK's version.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.filetransfer.DialogCallback;
import com.meizu.logreport.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ServiceInstaller {
	String apkName = "";
	Object target;
	DialogCallback transfer;
	Activity activity;
	Handler handler;

	/**
	 * Shared by every instance. startInstall sets it once the service is found installed. While it
	 * is set, a missing service leads to a ten-second wait for an install instead of a prompt, and
	 * WaitInstallTask clears it when that wait finds nothing.
	 */
	static boolean installing = false;
	final static String installCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.meizu.gamecenter.service/InstallCache/";

	public void startInstall() {
		boolean checked = false;
		if (!isServiceInstalled(activity)) {
			if (installing) {
				new WaitInstallTask(this).execute();
				checked = true;
			} else {
				promptInstall(findBundledApk());
				checked = true;
			}
		} else {
			installing = true;
			if (isApkNewerThanInstalled(apkName)) {
				String version = parseVersion();
				int checkout = getCheckoutCount(version);
				Log.e(ServiceInstaller.class.getSimpleName(), "checkout="+checkout);
				boolean isTimeOverOneDay;
				// Three or more skips, or the 4 written after a confirmed upgrade, stop further
				// offers for this version; otherwise the offer comes at most once a day. Example:
				// with count 1 and no stored time the read gives 0, so the gap from now exceeds
				// 86,400,000 ms and the copy starts.
				if (checkout >= 3) {
					isTimeOverOneDay = false;
				} else {
					long lastCheckEpoch = PreferenceManager.getDefaultSharedPreferences(activity).getLong(version + "_last_check_version_time", 0);
					isTimeOverOneDay = Math.abs(lastCheckEpoch - System.currentTimeMillis()) > 1000 * 60 * 60 * 24;
					Log.e(ServiceInstaller.class.getSimpleName(), "isTimeOverOneDay="+isTimeOverOneDay);
				}
				if (isTimeOverOneDay) {
					new ApkCopyTask(this, apkName).execute(apkName);
					checked = true;
				}
			}
		}
		// Every branch that started no task or dialog ends with success.
		if (!checked) {
			notifyResult(true);
		}
	}

	public ServiceInstaller(Activity activity, Object target, DialogCallback transfer) {
		this.activity = activity;
		this.transfer = transfer;
		this.target = target;
		// Bound to the main looper, so runOnMain and notifyResult deliver work on the UI thread
		// whichever thread calls them.
		this.handler = new Handler(this.activity.getMainLooper());
		this.apkName = this.findBundledApk();
	}

	public static boolean isServiceInstalled(Context context) {
		boolean installed = true;
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo("com.meizu.gamecenter.service", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info == null) {
			installed = false;
		}
		return installed;
	}

	/**
	 * The version comes from parseVersion, not from the argument, which is only checked for
	 * emptiness. A missing package or a non-numeric segment makes the result false.
	 */
	private boolean isApkNewerThanInstalled(String apkPath) {
		boolean newer = false;
		if (!TextUtils.isEmpty(apkPath)) {
			try {
				String apkVersion = parseVersion();
				String installVersion = activity.getPackageManager().getPackageInfo("com.meizu.gamecenter.service", 0).versionName;

				String[] apkVerNum = apkVersion.split("\\.");
				String[] installedVerNum = installVersion.split("\\.");
				// Segment by segment, a missing segment counting as 0: 2.10 is newer than 2.9.1.
				int diff = 0;
				// For 3.0 against 3.0.0 every step gives 0, so diff stays 0 and the APK is not
				// newer.
				for (int i=0;diff==0 && i<Math.max(apkVerNum.length, installedVerNum.length);++i) {
					diff = (i < apkVerNum.length ? Integer.parseInt(apkVerNum[i]) : 0)
							- (i < installedVerNum.length ? Integer.parseInt(installedVerNum[i]) : 0);
				}

				if (diff > 0) {
					newer = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// installed not found, totally new apk
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newer;
	}

	/**
	 * Drops the first 20 characters and the last four, so MzGameCenterService_1.2.3.apk yields
	 * 1.2.3. The result also prefixes the preference keys, so apkName must be at least 24
	 * characters long.
	 */
	final String parseVersion() {
		return apkName.substring(20, apkName.length()-4);
	}

    /**
     * Returns true only when the upgrade dialog was shown, which happens when the archive's
     * versionCode exceeds the installed one. getPackageInfo throws for a missing package; the
     * throw is caught and gives false.
     */
    final boolean offerUpgrade(String apkPath) {
        boolean needUpgrade = false;
        if (!TextUtils.isEmpty(apkPath)) {
            try {
                PackageInfo installedVersion = activity.getPackageManager().getPackageInfo("com.meizu.gamecenter.service", 0);
                if (installedVersion == null) {
                    // not installed, do not know version
                    needUpgrade = false;
                } else {
                    PackageInfo apkVersion = activity.getPackageManager().getPackageArchiveInfo(apkPath, 0);
                    if (apkVersion != null) {
                        if (apkVersion.versionCode > installedVersion.versionCode) {
                        	String versionName = installedVersion.versionName;
                        	String apkName = apkVersion.versionName;
                        	LogManager.showDialog(activity, "", "", "", "",
                        			new InstallConfirmListener(this, apkPath),
                        			new SkipInstallClickListener(this),
                        			new SkipInstallCancelListener(this)
                        	);
                            needUpgrade = true;
                        }
                    } else {
                        // unable to get apk info, skip install
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needUpgrade;
    }

	/**
	 * Returns the first root asset, in AssetManager's listing order, whose name starts with
	 * MzGameCenterService and ends with .apk. Returns null when none matches or the listing fails.
	 */
	private String findBundledApk() {
		String apkName = null;
		AssetManager am = activity.getAssets();
		try {
			String[] getFiles = am.list("");
			for (String pick : getFiles) {
				if (pick.endsWith(".apk") && pick.startsWith("MzGameCenterService")) {
					apkName = pick;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apkName;
	}

	/**
	 * Copies in 1024-byte chunks, creating parent directories and overwriting any existing file.
	 * Returns true only when the copy finished without an IOException.
	 */
	final boolean copyAssetToFile(String assetName, String fileName) {
		boolean copied = false;
		try {
			InputStream in = activity.getAssets().open(assetName);
			File installFile = new File(fileName);
			File installDir = installFile.getParentFile();
			if (!installDir.exists()) {
				installDir.mkdirs();
			}

			if (!installFile.exists()) {
				installFile.createNewFile();
			}

			OutputStream fromAssets = new FileOutputStream(installFile);
			int count = -1;
			byte[] buffers = new byte[1024];
			while ((count = in.read(buffers)) > 0) {
				fromAssets.write(buffers, 0, count);
			}
			in.close();
			fromAssets.close();

			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copied;
	}

	final void promptInstall(String apkPath) {
		String message = null;
		if (!TextUtils.isEmpty(apkPath)) {
			message = "\u9700\u8981\u5b89\u88c5\u9b45\u65cf\u6e38\u620f\u6846\u67b6\u624d\u80fd\u7ee7\u7eed\uff0c\u662f\u5426\u5b89\u88c5\uff1f";
		} else {
			message = "\u9700\u8981\u4e0b\u8f7d\u5e76\u5b89\u88c5\u9b45\u65cf\u6e38\u620f\u6846\u67b6\u624d\u80fd\u7ee7\u7eed\uff0c\u662f\u5426\u4e0b\u8f7d\uff1f";
		}

		LogManager.showDialog(activity, "", message, "", "",
				new PermissionClickListener(this, apkPath),
				new NegativeClickListener(this),
				new NegativeCancelListener(this)
		);
	}

	/**
	 * Callers on any thread reach the callback through the main-thread handler.
	 */
	void notifyResult(boolean result) {
		runOnMain(new InstallResultRunnable(this, result));
	}

	void runOnMain(Runnable r) {
		handler.post(r);
	}

	int getCheckoutCount(String version) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getInt(version + "_checkout", 0);
	}
}
