package proj.unions.resource;

import android.app.Activity;

import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;

/**
 * Compares the server's lib and resource versions with the stored ones. Anything newer answers 1
 * with the server's json plus needUpdate_lib and needUpdate_res; nothing newer, or no answer, -1.
 */
public class CheckGameResVersion implements Runnable, RMConstDefine {
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;

	public CheckGameResVersion(Activity act, OnMyCallBack l, JSONObject json) {
		mActivity = act;
		mOnMyCallBack = l;
	}

	private static int localVersion(String name) {
		String v = SuperTools.getInstance().readLocalFile(name).trim();
		// A missing or empty file counts as version 0, so any positive server version triggers an
		// update. Non-numeric content throws, and run turns that into -1.
		return v.equals("") ? 0 : Integer.parseInt(v);
	}

	@Override
	public void run() {
		try {
			JSONObject json = CheckAPKVersion.getVersionInfo();
			// Lib and res are checked separately; either one being newer is enough to send 1.
			boolean lib = json.getInt("newestVersion_lib") > localVersion("clientVersion_lib");
			boolean res = json.getInt("newestVersion_res") > localVersion("clientVersion_res");
			json.put("needUpdate_lib", lib);
			json.put("needUpdate_res", res);
			if (lib || res) {
				mOnMyCallBack.onReceive("", 1, json);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mOnMyCallBack.onReceive("", -1, null);
	}
}
