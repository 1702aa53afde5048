/*
 * Static facade the game calls for login, payment, role data, exit and the activity lifecycle.
 * Each method fetches the lazily built adapter factory and forwards the call to one of its parts.
 * The factory is always a gionee AdapterFactory, created on first use and then shared. onCreate
 * must be called from each activity's onCreate so that the application init step runs before the
 * first per-activity call; the other lifecycle methods forward without any checks.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.gionee.stub.AdapterFactory;

/**
 * The game's entry to the channel: each call goes to the channel adapter's part.
 */
public class SFOnlineHelper {
    /**
     * Built once by factory() and reused for every later call.
     */
    private static IAdapterFactory factory;
    /**
     * The Application seen at the last application init; onCreate compares it by reference to
     * decide whether applicationInit is due.
     */
    private static Application initedApplication;

    /**
     * Synchronized so that two threads calling at once still create only one factory.
     */
    private static synchronized IAdapterFactory factory() {
        if (factory == null) {
            factory = new AdapterFactory();
        }
        return factory;
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        factory().userManager().setUserListener(activity, listener);
    }

    public static void login(Activity activity, Object tag) {
        factory().userManager().login(activity, tag);
    }

    /**
     * Wraps the arguments in a new PayInfo: count becomes defaultCount, listener becomes
     * payCallback, and isCharge keeps its default of false.
     */
    public static void pay(Context context, int unitPrice, String itemName, int count, String callbackInfo,
            String callbackUrl, SFOnlinePayResultListener listener) {
        PayInfo payInfo = new PayInfo();
        payInfo.unitPrice = unitPrice;
        payInfo.itemName = itemName;
        payInfo.defaultCount = count;
        payInfo.callbackInfo = callbackInfo;
        payInfo.callbackUrl = callbackUrl;
        payInfo.payCallback = listener;
        factory().charger().pay(context, payInfo);
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
            String zoneName) {
        factory().extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public static void setData(Context context, String key, Object value) {
        factory().extend().setData(context, key, value);
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        factory().exiter().exit(activity, listener);
    }

    public static void onCreate(Activity activity) {
        // Once per application: on the first onCreate.
        if (initedApplication != activity.getApplication()) {
            initedApplication = activity.getApplication();
            factory().activityStub().applicationInit(activity);
        }
        // Runs after applicationInit, so for the first activity the adapter sees init and then
        // onCreate; later activities of the same Application get only onCreate.
        factory().activityStub().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        factory().activityStub().onResume(activity);
    }

    public static void onPause(Activity activity) {
        factory().activityStub().onPause(activity);
    }

    public static void onStop(Activity activity) {
        factory().activityStub().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        factory().activityStub().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        factory().activityStub().onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        factory().activityStub().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        factory().activityStub().onNewIntent(intent);
    }
}
