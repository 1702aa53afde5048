package com.obtatec.gsp.data;

/**
 * A plugin package ready to install.
 */
public class GnInstanllPackageInfo {
    public final String mPackageName;
    public final String mVersionName;
    public final String mFilePath;

    public GnInstanllPackageInfo(String packageName, String versionName, String filePath) {
        mPackageName = packageName;
        mVersionName = versionName;
        mFilePath = filePath;
    }
}
