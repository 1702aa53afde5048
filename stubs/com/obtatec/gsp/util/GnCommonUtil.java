/*
 * STAND-IN for the account platform's plugin installer helper (com.obtatec.gsp.util.GnCommonUtil):
 * names the file in the cache folder where a plugin's APK would be copied.
 */
package com.obtatec.gsp.util;

import android.content.Context;

import com.obtatec.gsp.data.GnComponentConfigData;

import java.io.File;

public class GnCommonUtil {
    public static File copyApk(Context context, GnComponentConfigData data) {
        return new File(context.getCacheDir(), data.packageName + ".apk");
    }
}
