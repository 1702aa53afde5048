/*
 * Takes the APK path from the step's json, then on the UI thread opens the system installer view
 * for that file and reports type 1 to the callback.
 */
package proj.unions.resource;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;

/**
 * Hands the downloaded APK to the system installer, then goes on.
 */
public class InstallAPK implements Runnable, RMConstDefine {
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	private String mAPKPath = null;

	public InstallAPK(Activity act, OnMyCallBack l, JSONObject json) {
		mActivity = act;
		mOnMyCallBack = l;
		mAPKPath = json.optString("APKPath");
	}

	@Override
	public void run() {
		// Both startActivity and the callback run on the UI thread, whatever thread ran this step.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(mAPKPath)), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
				// Reported as soon as the installer screen is requested, not once installation has
				// finished.
				mOnMyCallBack.onReceive("", 1, null);
			}
		});
	}
}
