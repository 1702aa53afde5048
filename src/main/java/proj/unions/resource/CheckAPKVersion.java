package proj.unions.resource;

import android.app.Activity;

import org.json.JSONObject;

import proj.unions.game.LoginHelper;
import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

/**
 * Asks the update server for the newest APK. A newer one answers 1 with newestVersion, apkUrl and
 * isUpdate; otherwise, or when the server can't be read, -1.
 */
public class CheckAPKVersion implements Runnable, RMConstDefine {
	public static final String VERSION_FILE = "version.json";

	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;

	public CheckAPKVersion(Activity act, OnMyCallBack l) {
		mActivity = act;
		mOnMyCallBack = l;
	}

	/** The version file of the update server named in config.properties. */
	static JSONObject getVersionInfo() throws Exception {
		// The configured URL must end with '/', because the file name is appended directly.
		String url = PropertiesData.getInstance().getString(PropertiesData.UPDATE_SERVER_URL) + VERSION_FILE;
		L.d("==========version url:" + url);
		return new JSONObject(LoginHelper.executeHttpGet(url));
	}

	@Override
	public void run() {
		try {
			JSONObject json = getVersionInfo();
			int cur = Integer.parseInt(SuperTools.getInstance().getVersionCode());
			// A missing or non-number newestVersion throws JSONException. That is caught below,
			// and the listener gets -1.
			boolean isUpdate = json.getInt("newestVersion") > cur;
			// Only added to the json sent with 1, so a listener receiving it always sees true.
			json.put("isUpdate", isUpdate);
			if (isUpdate) {
				mOnMyCallBack.onReceive("", 1, json);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both when there is nothing newer and after any exception.
		mOnMyCallBack.onReceive("", -1, null);
	}
}
