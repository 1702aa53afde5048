package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * The game's entry to the channel: each call goes to the channel adapter's part.
 */
public class SFOnlineHelper {
    private static IAdapterFactory factory;
    private static boolean applicationInited;

    private static IAdapterFactory factory() {
        return factory;
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        if (factory() != null) factory().userManager().setUserListener(activity, listener);
    }

    public static void login(Activity activity, Object tag) {
        if (factory() != null) factory().userManager().login(activity, tag);
    }

    public static void pay(Context context, int unitPrice, String itemName, int count, String callbackInfo,
            String callbackUrl, SFOnlinePayResultListener listener) {
        PayInfo payInfo = new PayInfo();
        payInfo.unitPrice = unitPrice;
        payInfo.itemName = itemName;
        payInfo.defaultCount = count;
        payInfo.callbackInfo = callbackInfo;
        payInfo.callbackUrl = callbackUrl;
        payInfo.payCallback = listener;
        if (factory() != null) factory().charger().pay(context, payInfo);
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
            String zoneName) {
        if (factory() != null) factory().extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public static void setData(Context context, String key, Object value) {
        if (factory() != null) factory().extend().setData(context, key, value);
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        if (factory() != null) factory().exiter().exit(activity, listener);
        else listener.onNoExiterProvide();
    }

    public static void onCreate(Activity activity) {
        if (factory() == null) return;
        if (!applicationInited) {
            applicationInited = true;
            factory().activityStub().applicationInit(activity);
        }
        factory().activityStub().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        if (factory() != null) factory().activityStub().onResume(activity);
    }

    public static void onPause(Activity activity) {
        if (factory() != null) factory().activityStub().onPause(activity);
    }

    public static void onStop(Activity activity) {
        if (factory() != null) factory().activityStub().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        if (factory() != null) factory().activityStub().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        if (factory() != null) factory().activityStub().onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (factory() != null) factory().activityStub().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        if (factory() != null) factory().activityStub().onNewIntent(intent);
    }
}
