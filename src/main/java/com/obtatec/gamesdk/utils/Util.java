/*
 * Static helpers for the game SDK: launching the platform's center, event, help, gift and strategy
 * screens with a shared set of account extras, building state-based button backgrounds from asset
 * images, package and process queries, MD5 hashing, and deriving the client and server identifiers
 * from the uuid, account, IMEI and request url. Many methods read the application context from
 * GamePlatformInner, so that context must be available before they are called. The account and
 * uuid come from static fields of Constant, and the IMEI is cached after its first non-empty read.
 */
package com.obtatec.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.net.GNEncodeIMEIUtils;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gsp.common.GnCommonConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {

    /**
     * Keys of the extras createExtraIntent attaches to every screen launched through this class.
     */
    private static final String KEY_LOGOUT = "account_logout_intent_extra";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_GAME_PACKAGE = "key_game_package";
    private static final String KEY_ACCOUNT = "key_account";
    private static final String KEY_UUID = "key_uuid";
    /**
     * Actions for implicit intents; Context.startActivity throws ActivityNotFoundException when no
     * installed activity handles one.
     */
    private static final String ACTION_MY_CENTER = "com.obtatec.pay.ic.IndividualCenterActivity";
    private static final String ACTION_EVENT_LIST = "amigoplay.intent.action.EVENT_LIST";
    private static final String ACTION_HELP = "amigoplay.intent.action.HELP";
    private static final String ACTION_GIFT = "amigoplay.intent.action.GIFT";
    private static final String ACTION_STRATEGY = "amigoplay.intent.action.STRATEGY";

    /**
     * Passed as the flags to getInstalledPackages, asking for no extra package details.
     */
    private static final int NULL_FLAGS = 0;

    private static final String TEST_FILE = "gamesdk1234567890test";

    /**
     * Evaluated once at class load: true only if a file with the TEST_FILE name exists in the
     * storage home directory while external storage is mounted; creating or deleting that file
     * later has no effect until the process restarts.
     */
    private static final boolean TEST_ENV = isFileExisting(TEST_FILE);

    private final static String STR_NULL = "null";

    private static final String UTF_8 = "UTF-8";

    /**
     * Cache for getOriginalIMEI; stays null until a read succeeds, and an empty value is read
     * again on the next call.
     */
    private static String sOriginalImei;

    /**
     * Cuts str to at most length bytes in charsetName, encoding one char at a time and stopping at
     * the first char that would overflow; e.g. "aé" with length 2 in UTF-8 counts a as 1 byte,
     * then é brings the count to 3, so the result is "a".
     */
    public static String substring(String str, int length, String charsetName)
            throws UnsupportedEncodingException {

        if (str == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int count = 0;

        for (char c : str.toCharArray()) {
            count += String.valueOf(c).getBytes(charsetName).length;

            if (count > length) {
                break;
            }
            sb.append(c);
        }

        return sb.toString();
    }

    public static boolean isUrlInvalid(String str) {
        return !isUrlValid(str);
    }

    /**
     * Checks only the scheme prefix, so any string beginning with http, such as httpfoo, passes,
     * while null fails.
     */
    public static boolean isUrlValid(String str) {
        return str != null
                && (str.startsWith("http") || str.startsWith("https"));
    }

    /**
     * Linear scan of every installed package by exact name; unlike isAppInstalled it needs a
     * caller-supplied context.
     */
    public static boolean isGameHallInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(NULL_FLAGS);
        for (PackageInfo pge : packages) {
            if (pge.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes an empty source and, unlike the other launchers, marks nothing as read.
     */
    public static void startMyCenterActivity() {
        Intent intent = new Intent(ACTION_MY_CENTER);
        intent.putExtras(createExtraIntent(""));
        startActivity(intent);
    }

    public static void startEventListActivity(String rootDeposit) {
        // The event marker is cleared before the launch, so it stays cleared even if the launch
        // then throws; the other launchers follow the same order.
        UnreadStatusManager.setEventAsRead();
        Intent intent = new Intent(ACTION_EVENT_LIST);
        intent.putExtras(createExtraIntent(rootDeposit));
        startActivity(intent);
    }

    public static void startHelpActivity(String rootDeposit) {
        UnreadStatusManager.setHelpAsRead();
        Intent intent = new Intent(ACTION_HELP);
        intent.putExtras(createExtraIntent(rootDeposit));
        startActivity(intent);
    }

    public static void startGiftActivity(String rootDeposit) {
        UnreadStatusManager.setGiftAsRead();
        Intent intent = new Intent(ACTION_GIFT);
        intent.putExtras(createExtraIntent(rootDeposit));
        startActivity(intent);
    }

    public static void startStrategyActivity(String rootDeposit) {
        UnreadStatusManager.setStrategyAsRead();
        Intent intent = new Intent(ACTION_STRATEGY);
        intent.putExtras(createExtraIntent(rootDeposit));
        startActivity(intent);
    }

    /**
     * Builds an intent only as a carrier for extras, which the launchers copy with putExtras;
     * source is the caller's rootDeposit and the rest reflect whatever GnCommonConfig and Constant
     * hold at call time, null values included.
     */
    private static Intent createExtraIntent(String rootDeposit) {
        Intent intent = new Intent();
        intent.putExtra("source", rootDeposit);
        intent.putExtra(KEY_LOGOUT, GnCommonConfig.sAccountLogoutNotifyAction);
        intent.putExtra(KEY_APP_ID, GnCommonConfig.sAppId);
        intent.putExtra(KEY_GAME_PACKAGE, GamePlatformInner.getAppContext().getPackageName());
        intent.putExtra(KEY_ACCOUNT, Constant.sAccount);
        intent.putExtra(KEY_UUID, Constant.sUuid);
        return intent;
    }

    private static void startActivity(Intent intent) {
        Context context = GamePlatformInner.getAppContext();
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // for starting an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills a Rect with the default display size in pixels via getRectSize, so left and top are 0.
     */
    public static Rect getScreenRect() {
        WindowManager windowManager = (WindowManager)
                GamePlatformInner.getAppContext().getSystemService(Context.WINDOW_SERVICE);

        Rect retval = new Rect();

        windowManager.getDefaultDisplay().getRectSize(retval);

        return retval;
    }

    /**
     * Loads the focused and pressed drawables from the same pressedPath, so focus and press show
     * one image; a missing asset becomes null.
     */
    public static void setBackground(View view, String normalPath, String pressedPath) {
        Drawable normal = getDrawable(normalPath);
        Drawable focused = getDrawable(pressedPath);
        Drawable pressed = getDrawable(pressedPath);

        setBackground(view, normal, focused, pressed);
    }

    /**
     * Reuses pressed for the focused state as well.
     */
    public static void setBackground(View view, Drawable normal, Drawable pressed) {
        StateListDrawable sld = getStateListDrawable(normal, pressed, pressed);
        view.setBackgroundDrawable(sld);
    }

    private static void setBackground(View view, Drawable normal, Drawable focused,
            Drawable pressed) {
        StateListDrawable sld = getStateListDrawable(normal, focused, pressed);
        view.setBackgroundDrawable(sld);
    }

    /**
     * Opens DRAWABLE_PATH_HEADER plus path from the APK assets and decodes it; any failure, such
     * as a missing asset or an undecodable image, is swallowed and yields null, and the stream is
     * closed either way.
     */
    public static Drawable getDrawable(String path) {
        Context context = GamePlatformInner.getAppContext();
        Drawable d = null;
        String filePath = Constant.DRAWABLE_PATH_HEADER + path;
        InputStream is = null;

        try {
            is = context.getAssets().open(filePath);
            d = BitmapDrawable.createFromResourceStream(context.getResources(), null, is, "", null);
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return d;
    }

    public static StateListDrawable getStateListDrawable(Drawable normal,
            Drawable focusWindow, Drawable pressed) {
        StateListDrawable sld = new StateListDrawable();
        int[] pressStates = {
                android.R.attr.state_pressed, android.R.attr.state_enabled};
        int[] focuseStates = {
                android.R.attr.state_enabled, android.R.attr.state_focused};
        int[] enableStates = {
                android.R.attr.state_enabled};
        int[] focusWindowStates = {
                android.R.attr.state_focused, android.R.attr.state_window_focused};
        int[] windowFocusStates = {
                android.R.attr.state_window_focused};
        int[] noneStates = {};

        // Order matters: a StateListDrawable uses the first state set the view matches, so pressed
        // is tried before focus, enabled after both, and the empty set, which matches every state,
        // must stay last as the disabled fallback.
        sld.addState(pressStates, pressed);
        sld.addState(focusWindowStates, focusWindow);
        sld.addState(enableStates, normal);
        // Loaded fresh from assets on each call; null if that asset is missing.
        sld.addState(noneStates, getDrawable("gionee/drawable/download_button_state_disable.jpg"));
        return sld;
    }

    public static StateListDrawable getStateListDrawable(String normalPath, String focusedPath,
            String pressedPath) {
        Drawable normal = getDrawable(normalPath);
        Drawable focused = getDrawable(focusedPath);
        Drawable pressed = getDrawable(pressedPath);
        return getStateListDrawable(normal, focused, pressed);
    }

    /**
     * URL-encodes with UTF-8, so a space becomes a plus; on UnsupportedEncodingException it
     * returns the literal string null, which isStrValid treats as invalid.
     */
    public static String getUTF8Code(String param) {
        try {
            return URLEncoder.encode(param, UTF_8);
        } catch (UnsupportedEncodingException e) {
            return STR_NULL;
        }
    }

    public static boolean isFileExisting(String fileName) {
        // An empty name returns false, while a null name throws NullPointerException from isEmpty.
        if (fileName.isEmpty()) {
            return false;
        }
        if (StorageUtils.isSDCardMounted()) {

            return isFileExisting(StorageUtils.getHomeDirAbsolute(), fileName);
        }
        return false;
    }

    private static boolean isFileExisting(String path, String fileName) {

        String file = path + File.separator + fileName;
        return new File(file).exists();
    }

    // Scatters the account characters into the uuid, then hashes the result.
    public static String getClientId() {
        String key = Constant.sUuid;
        String value = Constant.sAccount;
        // Each account character overwrites one key character at index (char code + i) mod key
        // length, so the key length never changes; e.g. uuid abcd and account xy: x (120) lands at
        // 0 giving xbcd, y (121, plus 1 is 122) lands at 2 giving xbyd. An empty uuid makes the
        // modulo throw ArithmeticException, and an empty account leaves the uuid unchanged before
        // hashing.
        for (int i = 0, len = value.length(); i < len; i++) {
            char c = value.charAt(i);
            int position = (c + i) % key.length();

            String left = key.substring(0, position);
            String right = key.substring(position + 1);
            key = left + c + right;
        }

        return getStringMd5(key);
    }

    /**
     * Looks up one package by name, with NameNotFoundException meaning absent;
     * GET_UNINSTALLED_PACKAGES also lets it find packages uninstalled while keeping their data.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            Context context = GamePlatformInner.getAppContext();
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or an empty string if
     * hashing fails.
     */
    private static String getStringMd5(String key) {
        MessageDigest digest;
        byte[] result;
        StringBuilder sb;
        String md5Str = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            result = digest.digest(key.getBytes(UTF_8));
            sb = new StringBuilder(result.length * 2);
            for (byte b : result) {
                // Pads bytes below 0x10 with a leading zero because toHexString drops it; e.g.
                // 0x0a becomes 0a, not a.
                if ((b & 0xFF) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0xFF));
            }
            md5Str = sb.toString();
        } catch (Exception e) {
        }
        return md5Str;
    }

    public static String getPackageName() {
        return GamePlatformInner.getAppContext().getPackageName();
    }

    public static int getVersionCode() {
        return getAppVersionCode(getPackageName());
    }

    /**
     * Returns 0 when the package is not installed, so a 0 result cannot tell an absent package
     * from a real version code of 0.
     */
    public static int getAppVersionCode(String packageName) {
        try {
            PackageInfo packageInfo = getPackageInfo(packageName);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    /**
     * Throws NameNotFoundException for an unknown package; flags 0 asks for basic information
     * only.
     */
    public static PackageInfo getPackageInfo(String packageName)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = GamePlatformInner.getAppContext().getPackageManager();
        return pm.getPackageInfo(packageName, 0);
    }

    /**
     * Returns the display label, or an empty string on any failure, an unknown package included.
     */
    public static String getAppName(String packageName) {
        try {
            PackageManager pm = GamePlatformInner.getAppContext().getPackageManager();
            PackageInfo pi = getPackageInfo(packageName);
            ApplicationInfo ai = pi.applicationInfo;
            return ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the string null for a null file but a real null when reading or hashing fails, so
     * callers must handle both.
     */
    public static String getFileMd5(File file) {
        if (file == null) {
            return STR_NULL;
        }

        byte[] digest = null;
        FileInputStream input = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            input = new FileInputStream(file);
            // read returns -1 at end of file, which ends the loop; the 8 KB buffer keeps memory
            // use flat for large files.
            while ((len = input.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            digest = md.digest();

        } catch (Exception e) {
            LogUtils.loge("test", "Unable to compute MD5 of \"" + file + "\"", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        if (digest == null) {
            return null;
        } else {
            return byteArrayToString(digest);
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first; e.g. 0xA3 yields a3. The &
     * 0xf masks drop the sign bits that >> keeps on negative bytes.
     */
    private static String byteArrayToString(byte[] digest) {
        StringBuilder ret = new StringBuilder(digest.length << 1);

        for (int i = 0; i < digest.length; i++) {
            ret.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
            ret.append(Character.forDigit(digest[i] & 0xf, 16));
        }
        return ret.toString();
    }

    /**
     * Reads the whole asset into memory and decodes it as UTF-8; returns null on IOException, such
     * as a missing asset.
     */
    public static String getStringFromAssetsFile(String fileName) {
        String result = null;

        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            in = GamePlatformInner.getAppContext().getAssets().open(fileName);
            out = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = in.read(bytes)) > 0) {
                out.write(bytes, 0, len);
            }
            out.flush();
            result = new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm =
                (ConnectivityManager) GamePlatformInner.getAppContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * True whenever the system reports an active network, without checking whether it is
     * connected.
     */
    public static boolean hasNetwork() {
        NetworkInfo actNetInfo = getActiveNetworkInfo();
        return actNetInfo != null;
    }

    /**
     * Rejects null, empty and the word null in any case, matching the STR_NULL placeholder other
     * helpers return.
     */
    public static boolean isStrValid(String str) {
        return !TextUtils.isEmpty(str) && !str.equalsIgnoreCase(STR_NULL);
    }

    public static boolean isMapValid(Map<String, Object> map) {
        return map != null && map.size() > 0;
    }

    /**
     * Also the first field of the plain text built by getSrcServerId.
     */
    public static String getJarVersion() {
        return "3.0.4.a";
    }

    /**
     * Replaces every underscore with a plus; replaceAll takes a regex, but an underscore has no
     * special meaning there.
     */
    public static String replace(String imei) {
        return imei.replaceAll("_", "+");
    }

    // Encrypts version, IMEI and account with a key derived from the url, IMEI and account.
    public static String getServerId(String path) {
        // Seed and iv are both prefixes of up to 16 characters taken from MD5 hex strings.
        String seed = getSeed(path);
        String src = getSrcServerId();
        String ivParam = getIvParam();

        return GNEncodeIMEIUtils.encrypt(seed, src, ivParam);
    }

    private static String getSeed(String path) {
        // Concatenates the upper-cased last url segment, the IMEI and the account, hashes them and
        // keeps at most the first 16 hex characters; Math.min guards the empty string returned
        // when hashing fails.
        String urlSeed = getUrlSeed(path);
        String imeiSeed = getOriginalIMEI();
        String accountSeed = Constant.sAccount;
        String fineSeed = urlSeed + imeiSeed
                + accountSeed;

        fineSeed = getStringMd5(fineSeed);

        return fineSeed.substring(0, Math.min(16, fineSeed.length()));
    }

    public static String getOriginalIMEI() {
        // A null device id is stored as empty, so the read repeats on the next call; if
        // getDeviceId throws, for example a SecurityException without phone-state permission, the
        // cache keeps its old value and null can be returned.
        if (TextUtils.isEmpty(sOriginalImei)) {
            try {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String temp = tm.getDeviceId();
                sOriginalImei = temp == null ? "" : temp;
            } catch (Exception e) {
            }
        }
        return sOriginalImei;
    }

    private static Object getSystemService(String serviceName) {
        Context context = GamePlatformInner.getAppContext();
        return context.getSystemService(serviceName);
    }

    private static String getSrcServerId() {
        // Plain text handed to encrypt, shaped like 3.0.4.a_<imei>_<account>.
        return getJarVersion() + "_" + getOriginalIMEI() + "_" + Constant.sAccount;
    }

    private static String getUrlSeed(String urlNoArgs) {
        String urlWithoutTail = urlNoArgs.replaceAll("/*(\\?+.*)?$", "");
        int position = urlWithoutTail.lastIndexOf("/");

        // With no slash lastIndexOf returns -1, so the whole string is kept.
        String urlSeed = urlWithoutTail.substring(position + 1);

        return urlSeed.toUpperCase(Locale.US);
    }

    private static String getIvParam() {
        // Same prefix scheme as getSeed but over the uuid alone, so the iv stays fixed for a given
        // uuid.
        String keyStr = Constant.sUuid;
        String ivParam = getStringMd5(keyStr);

        return ivParam.substring(0, Math.min(16, ivParam.length()));
    }

    /**
     * Picks the lookup by platform level; both paths return an empty string when nothing is found
     * or the query throws.
     */
    public static String getTopActivityPkgName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (isLollipop()) {
            return getNewTopActivityPkgName(activityManager);
        } else {
            return getOldTopActivityPkgName(activityManager);
        }
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private static String getOldTopActivityPkgName(ActivityManager activityManager) {
        String topPkgName = "";
        try {
            // Only the top task is requested; an empty list makes get(0) throw, which the catch
            // turns into an empty result.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo frontActivity = taskInfo.get(0);
            topPkgName = frontActivity.topActivity.getPackageName();
            if (topPkgName == null) {
                topPkgName = "";
            }
        } catch (Exception e) {
        }
        return topPkgName;
    }

    private static String getNewTopActivityPkgName(ActivityManager activityManager) {
        String topPkgName = "";
        try {
            String currentPackageName;
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return topPkgName;
            }
            // Returns the process name, not a package name, of the first visible or foreground
            // process in the order the system lists them.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                int importance = appProcess.importance;
                currentPackageName = appProcess.processName;
                if ((importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                        || (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                    return currentPackageName;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Value fixed at class load; see TEST_ENV.
     */
    public static boolean isTestEnv() {
        return TEST_ENV;
    }
}
