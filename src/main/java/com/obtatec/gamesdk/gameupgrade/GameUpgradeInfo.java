/*
 * Holds one server upgrade answer as strings and derives from it whether an upgrade is due,
 * whether it is forced, and whether a smaller patch package is offered.
 */
package com.obtatec.gamesdk.gameupgrade;

import android.text.TextUtils;

public class GameUpgradeInfo {
    private static final String UPGRADE_TYPE_NONE = "none";
    private static final String UPGRADE_TYPE_NORMAL = "normal";
    private static final String UPGRADE_TYPE_FORCE = "force";
    
    public String mUpgradeType;
    public String mPackageName;
    public String mNewVersionName;
    public String mNewVersionCode;
    public String mAppSize;
    public String mPatchSize;
    public String mGameId;

    public GameUpgradeInfo(String upgradeType, String packageName, String newVersionName,
                           String newVersionCode, String appSize, String patchSize, String gameId) {
    	mUpgradeType = upgradeType;
        mPackageName = packageName;
        mNewVersionName = newVersionName;
        mNewVersionCode = newVersionCode;
        mAppSize = appSize;
        mPatchSize = patchSize;
        mGameId = gameId;
    }

    public boolean hasPatchPackage() {
        // The empty check short-circuits before parsing, so empty or null means no patch; "0" also
        // gives false and "12.5" gives true.
        return !TextUtils.isEmpty(mPatchSize) && Float.parseFloat(mPatchSize) > 0;
    }

    public boolean isForceMode(){
    	return UPGRADE_TYPE_FORCE.equalsIgnoreCase(mUpgradeType);
    }
    
    public boolean needUpgrade(){
    	// Case is ignored, so "Force" and "NORMAL" count; any other value, including "none" and
    	// empty, means no upgrade.
    	return UPGRADE_TYPE_FORCE.equalsIgnoreCase(mUpgradeType) || UPGRADE_TYPE_NORMAL.equalsIgnoreCase(mUpgradeType);
    }
    
}
