/*
 * STAND-IN for the channel's account platform (com.obtatec.gsp.service.GnCommplatformImplForBase),
 * a sign-in service that is not rebuilt here. The plugin is reported installed and installs
 * succeed; sign-in answers, on the main looper, with the one local account of this install
 * (kept in preferences) as strings {pid, u, as, tn, na}. Only a test's own call may set the
 * plugin as missing or make the next install or sign-in answer fail or cancel.
 */
package com.obtatec.gsp.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.obtatec.gsp.GnCommplatform;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;
import com.obtatec.gsp.GnEType;
import com.obtatec.gsp.common.GnCommonConfig;
import com.obtatec.gsp.data.GnComponentConfigData;
import com.obtatec.gsp.service.account.sdk.listener.AmigoTokenListener;
import com.obtatec.gsp.service.account.sdk.listener.IGetPlayerIdListener;
import com.obtatec.gsp.service.account.sdk.listener.IGnInstallListener;
import com.obtatec.gsp.service.account.sdk.listener.IGnUiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GnCommplatformImplForBase extends GnCommplatform {
    private static GnCommplatformImplForBase sInstance;
    private static boolean sPluginInstalled = true;
    private static Exception sNextInstallError;
    private static Exception sNextLoginError;
    private static boolean sNextLoginCancel;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String mApiKey;
    private boolean mIsLogin;

    public static synchronized GnCommplatform getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GnCommplatformImplForBase();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /** For tests: whether the security plugin counts as installed. */
    public static void setPluginInstalled(boolean installed) {
        sPluginInstalled = installed;
    }

    /** For tests: the next install answers this error. */
    public static void setNextInstallError(Exception e) {
        sNextInstallError = e;
    }

    /** For tests: the next sign-in answers this error, or a cancel when e is null. */
    public static void setNextLoginFailure(Exception e) {
        sNextLoginError = e;
        sNextLoginCancel = e == null;
    }

    @Override
    public void init(Context context, GnEType type, String apiKey) {
        mContext = context.getApplicationContext();
        mApiKey = apiKey;
        GnCommonConfig.sAppId = apiKey;
        GnCommonConfig.sIsInitSuccess = true;
    }

    @Override
    public boolean isAccountLogin(Context context) {
        return mIsLogin;
    }

    @Override
    public void loginAccount(Activity activity, int requestCode, boolean isAutoLogin, final IGnUiListener listener) {
        final Exception error = sNextLoginError;
        final boolean cancel = sNextLoginCancel;
        sNextLoginError = null;
        sNextLoginCancel = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else if (cancel) {
                    listener.onCancel();
                } else {
                    mIsLogin = true;
                    listener.onComplete(localAccount());
                }
            }
        });
    }

    /** The account of this install, made on the first sign-in; a new token each time. */
    private JSONObject localAccount() {
        SharedPreferences prefs = mContext.getSharedPreferences("gsp_local_account", Context.MODE_PRIVATE);
        if (!prefs.contains("u")) {
            String u = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("u", u).putString("pid", u.substring(0, 16).toUpperCase())
                    .putString("tn", "1" + (3000000000L + new Random().nextInt(999999999))).putString("na", "玩家" + u.substring(0, 4))
                    .commit();
        }
        JSONObject account = new JSONObject();
        try {
            for (String key : new String[] {"pid", "u", "tn", "na"}) {
                account.put(key, prefs.getString(key, ""));
            }
            account.put("as", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return account;
    }

    public boolean checkInstanllState(Activity activity) {
        return sPluginInstalled;
    }

    @SuppressWarnings("unchecked")
    public List<GnComponentConfigData>[] getGnComponentConfigDataList(Activity activity) {
        return new List[] {new ArrayList<GnComponentConfigData>()};
    }

    public void install(Activity activity, final IGnInstallListener listener, boolean isAutoInstall) {
        final Exception error = sNextInstallError;
        sNextInstallError = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete();
                }
            }
        });
    }

    public Map<String, Object> getZaltaViaBaseInfoMap(Context context) {
        return new HashMap<String, Object>();
    }

    @Override
    public void getAmigoToken(Activity activity, AmigoTokenListener listener) {
    }

    @Override
    public boolean checkLocalEnvironment(Activity activity, GnBaseInstallListener installListener) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel model) {
        GnCommonConfig.sOriginPositionModel = model;
    }

    @Override
    public void getPlayerId(Context context, IGetPlayerIdListener listener) {
    }
}
