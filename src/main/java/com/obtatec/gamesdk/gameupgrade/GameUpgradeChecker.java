/*
 * Asks a server whether a newer build of the running app exists and reports the answer as listener
 * event 0. A background job posts the package name, version name, version code and APK MD5 digest,
 * parses the reply into a GameUpgradeInfo, and fires the event with it. It fires null when the
 * reply is empty, lacks the sign JSONParser checks for, or has no "data" object. The static
 * mStatus flag is the only shared state.
 */
package com.obtatec.gamesdk.gameupgrade;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.net.NetworkUtil;
import com.obtatec.gamesdk.utils.JSONParser;
import com.obtatec.gamesdk.utils.LogUtils;
import com.obtatec.gamesdk.utils.ThreadPoolUtil;
import com.obtatec.gamesdk.utils.Util;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUpgradeChecker {

    private static final int STATUS_NOT_CHECK = 0;
    private static final int STATUS_CHECKING = 1;
    private static final int STATUS_CHECK_FINISH = 2;

    private static int mStatus = STATUS_NOT_CHECK;

    /**
     * A call while a check is in flight does nothing, and anyone waiting for event 0 gets the
     * running check's result; after a finished check a new call sends a fresh request.
     */
    public static void checkVersion() {
		switch(mStatus){
		case STATUS_CHECKING:
			break;
		case STATUS_NOT_CHECK:
		case STATUS_CHECK_FINISH:
			checkInfo();
			break;
		}
    }

    private static void checkInfo(){
    	mStatus = STATUS_CHECKING;
    	ThreadPoolUtil.post(new Runnable() {
			@Override
			public void run() {
				String data = getUpgradeData();
				LogUtils.logd("test", "getUpgradeData="+data);
				GameUpgradeInfo info = parseNetData(data);
				// Reset before firing, so a listener that calls checkVersion from its handler
				// starts a new check instead of being ignored.
				mStatus = STATUS_CHECK_FINISH;
				// event 0: upgrade info received
				GameListenerManager.onEvent(0, info);
			}
		});
    }

    private static String getUpgradeData() {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // If reading package info or hashing fails, the exception is only logged and the
            // request still goes out with the entries put before the failure.
            PackageInfo info = Util.getPackageInfo(Util.getPackageName());
            File apkFile = new File(info.applicationInfo.publicSourceDir);
            String md5 = Util.getFileMd5(apkFile);

            params.put("packageName", info.packageName);
            params.put("versionName", info.versionName);
            params.put("versionCode", String.valueOf(info.versionCode));
            params.put("md5", md5);
        } catch (Exception e) {
        	LogUtils.logd("test", ""+e);
        }

        return NetworkUtil.postData("http://game-api.example/Api/Sdk_Game/gameUpgrade", params);
    }

    private static GameUpgradeInfo parseNetData(String data) {
        if (TextUtils.isEmpty(data) || !JSONParser.hasGioneeSign(data)) {
            return null;
        }

        GameUpgradeInfo upgradeInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "data" object throws, and the catch turns that into a null result; the
            // optString reads below give an empty string for a missing field instead.
            JSONObject info = jsonObject.getJSONObject("data");

            String upgradeType = info.optString("upgradeType");
            String packageName = info.optString("packageName");
            String newVersionName = info.optString("newVersionName");
            String newVersionCode = info.optString("newVersionCode");
            String appSize = info.optString("appSize");
            String patchSize = info.optString("patchSize");
            String gameId = info.optString("gameId");

            upgradeInfo = new GameUpgradeInfo(upgradeType,packageName, newVersionName,
                    newVersionCode, appSize, patchSize,gameId);
        } catch (JSONException e) {
        }

        return upgradeInfo;
    }


}
