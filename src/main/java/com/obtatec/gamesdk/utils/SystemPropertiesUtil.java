/*
 * Builds the device description string that is sent with statistics requests, and provides the
 * helpers behind it. getPublicStatisArgs reads the model, ROM and Android versions through
 * getSystemProp, reads the screen size from display metrics, and gets the IMEI from
 * TelephonyManager before encoding it. It then joins all the fields with "_". Each reader has a
 * fallback value when a read fails.
 */
package com.obtatec.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.net.GNEncodeIMEIUtils;
import com.obtatec.gamesdk.net.NetworkParser;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemPropertiesUtil {
    private static final String PROP_GNROMVER = "ro.gn.gnromvernumber";
    private static final String PROP_ANDROIDVER = "ro.build.version.release";
    private static final String PROP_MODEL = "ro.product.model";
	private static final int WVGA_HEIGHT = 800;
	private static final int MIN_WVGA_HEIGHT = 700;
	private static final int HD_HEIGHT = 1280;
	private static final int MIN_HD_HEIGHT = 1180;
	
    /**
     * Returns "" when TelephonyManager or getDeviceId throws, for example when the caller lacks
     * phone-state permission. Its context comes from FloatingWindowService, unlike getPhonePixels.
     */
    public static String getOriginalIMEI() {
        String result = "";
        try {
            TelephonyManager phoneManage = (TelephonyManager) FloatingWindowService.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            result = phoneManage.getDeviceId();
        } catch (Exception e) {
        }
        return result;
    }

    public static String getEncodeIMEI() {
        return GNEncodeIMEIUtils.get(getOriginalIMEI());
    }
    // 公共传递参数
    public static String getPublicStatisArgs(boolean isLogin) {
        StringBuffer params = new StringBuffer();
        String network = "null";
        // A login request sends the literal "null" here; any other request sends the current
        // network type.
        if (!isLogin) {
            network = getSubNetwork();
        }
        // The field order is fixed: model, SDK version, ROM version, Android version,
        // width*height, channel, network, encoded IMEI. The model and both version fields go
        // through replace, so underscores in them do not add extra separators.
        params.append(getDeviceModel()).append("_").append(getGameSdkVersion())
                .append("_").append(getGioneeRomVersion()).append("_")
                .append(getAndroidVersion()).append("_").append(getPhonePixels()[0]+"*"+getPhonePixels()[1]).
                append("_").append(getChannel()).append("_").append(network).append("_").append(getEncodeIMEI());
        
        return params.toString();
    }
    
	private static Object getChannel() {
		return "null";
	}
	
    /**
     * Uses the hard-coded version when the package is not installed.
     */
    private static String getGameSdkVersion() {
        String version = "3.0.4.a";
        try {
	        PackageInfo packageInfo = Util.getPackageInfo("com.obtatec.gsp");
	        version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
    private static String getSubNetwork() {
        NetworkParser parser = NetworkParser.getInstance();
        return parser.getNetworkType();
    }
    
    /**
     * ro.product.model
     * 
     * @return 手机名称
     */
    public static String getDeviceModel() {
        String name = getSystemProp(PROP_MODEL, "null");
        if (!"null".equals(name)) {
            name = name.trim();
            name = replace(name);
        }
        // A missing property stays "null" and is still passed through Util.getUTF8Code.
        return Util.getUTF8Code(name);
    }
    

    /**
     * ro.gn.gnromvernumber
     * 
     * @return ROM版本号
     */
    public static String getGioneeRomVersion() {
        String version = getSystemProp(PROP_GNROMVER, "null");
        if (!"null".equals(version)) {
            // Drops everything before the first digit, so "V3.1_x" becomes "3.1_x" and then
            // "3.1+x" after replace.
            Matcher m = Pattern.compile("[0-9]").matcher(version);
            if (m.find()) {
                version = version.substring(m.start());
            }
        }
        version = replace(version);
        return version;
    }

    /**
     * ro.build.version.release
     * 
     * @return 安卓版本号
     */
    public static String getAndroidVersion() {
        String version = getSystemProp(PROP_ANDROIDVER, "null");
        if (!"null".equals(version)) {
            // For example, "9" becomes "Android9".
            version = "Android" + version;
        }
        version = replace(version);
        return version;

    }
    
	public static int[] getPhonePixels() {
		Context context = GamePlatformInner.getAppContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screen_x = dm.widthPixels;
		int screen_y = dm.heightPixels;
		// Snaps heights close to a standard size onto it, probably to absorb system bars. A height
		// of 780 becomes 800, and 1200 becomes 1280, while 1100 is left as it is.
		if (screen_y >= MIN_WVGA_HEIGHT && screen_y <= WVGA_HEIGHT) {
			screen_y = WVGA_HEIGHT;
		}
		if (screen_y >= MIN_HD_HEIGHT && screen_y <= HD_HEIGHT) {
			screen_y = HD_HEIGHT;
		}
		return new int[] { screen_x, screen_y };
	}
	
    /**
     * Reaches the hidden android.os.SystemProperties class through reflection. Any failure, such
     * as the class or method being missing, prints the stack trace and returns defaultValue.
     */
    public static String getSystemProp(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) get.invoke(null, key, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }
	/**
	 * Replaces every underscore with "+", so the "_" joins in getPublicStatisArgs stay
	 * unambiguous.
	 */
	private static String replace(String string) {
		return string.replaceAll("_", "+");
	}

}
