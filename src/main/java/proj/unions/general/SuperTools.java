package proj.unions.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import proj.core.GameApplication;

/**
 * Device, path and file helpers of the game shell. MainActivity sets the activity and the screen
 * size; the paths need only the application.
 */
public class SuperTools {
	public static boolean isDebug = true;

	private static SuperTools mInstance = null;

	private Activity mActivity = null;
	private int mWidth = 0;
	private int mHeight = 0;

	public static synchronized SuperTools getInstance() {
		if (mInstance == null) {
			mInstance = new SuperTools();
		}
		return mInstance;
	}

	/**
	 * Until this runs, the activity is null and the size is 0x0, which breaks getNewBitmap and
	 * showErrorDialog.
	 */
	public void init(Activity activity, int width, int height) {
		mActivity = activity;
		mWidth = width;
		mHeight = height;
	}

	public Activity getCurActivity() {
		return mActivity;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	private static Context getContext() {
		return GameApplication.Instance();
	}

	/** The game's data root, ending with a separator. */
	public String getAPKPath() {
		// Every path getter calls mkdirs and ignores its result, so the path comes back even if
		// the folder couldn't be made.
		return dir(((GameApplication) getContext()).getGamePath() + "/");
	}

	public String getInstallAPKPath() {
		return dir(getAPKPath() + "apk/");
	}

	public String getDownloadLibPath() {
		return dir(getAPKPath() + "download_lib/");
	}

	public String getDownloadResPath() {
		return dir(getAPKPath() + "download_res/");
	}

	/** Where the game's native lib is unpacked. */
	public String getSystemPath() {
		return dir(getAPKPath() + "lib/");
	}

	private static String dir(String path) {
		new File(path).mkdirs();
		return path;
	}

	private PackageInfo getPackageInfo() {
		try {
			// The app's own package is expected to be found, so NameNotFoundException is rethrown
			// unchecked instead of being returned.
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getVersionCode() {
		return String.valueOf(getPackageInfo().versionCode);
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public String getModel() {
		return Build.MODEL;
	}

	/** The device id, or null where it can't be read. */
	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// A missing permission throws SecurityException, and that becomes null. getDeviceId
			// may also return null by itself.
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private NetworkInfo getActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/** The active network's type, -1 without one. */
	public int getPhoneNetworkType() {
		NetworkInfo info = getActiveNetwork();
		// Otherwise this is a ConnectivityManager TYPE_* value, such as TYPE_WIFI.
		return info == null ? -1 : info.getType();
	}

	public boolean getPhoneIsConnected() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	/** A small text value stored under the data root; "" if none. */
	public String readLocalFile(String name) {
		File file = new File(getAPKPath() + name);
		// A missing file and a read error both give "", so callers can't tell them apart from an
		// empty file.
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			fis.close();
			// Uses UTF-8, the same charset writeLocalFile uses.
			return bos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void writeLocalFile(String name, String content) {
		try {
			// Replaces any earlier content. A name with subfolders needs those folders to exist
			// already.
			FileOutputStream fos = new FileOutputStream(getAPKPath() + name);
			fos.write(content.getBytes("UTF-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void deleteFile(String path) {
		deleteFile(new File(path));
	}

	/** Deletes a file or a whole folder; a missing path is fine. */
	public static void deleteFile(File file) {
		// listFiles returns null for a plain file or a missing path, so the recursion stops there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Children go first because a folder can only be deleted once it is empty. A false result
		// is ignored.
		file.delete();
	}

	/** Safe from any thread: the dialog shows on the UI thread. */
	public void showErrorDialog(final String title, final String msg) {
		// The activity is read once, at call time. If init hasn't run, this is null and the call
		// throws.
		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The positive button has no listener, so it only closes the dialog.
				new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton("确定", null)
						.show();
			}
		});
	}
}
