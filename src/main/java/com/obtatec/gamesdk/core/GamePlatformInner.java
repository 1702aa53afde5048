/*
 * Initializes the base platform implementation and runs a staged login. loginAccount wraps the
 * caller's listener and saves it, with the request code and auto-login flag, in mLoginParam.
 * checkPlugin shows a waiting dialog and waits for a plugin event, then checkGameUpgrade waits for
 * an upgrade event, and only after that does loginAccountAuto call the base login. Each stage
 * continues from a GameListener callback posted to the shared sHandler, and the later stages read
 * mLoginParam when they run. A successful login copies account fields into Constant, clears the
 * float and notice views, and exits the activation-code and tip managers; init must run first,
 * since most other methods delegate to mGnCommplatformImplForBase.
 */
package com.obtatec.gamesdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obtatec.gamesdk.AccountInfo;
import com.obtatec.gamesdk.GamePlatform;
import com.obtatec.gamesdk.activationcode.ActivationCodeManager;
import com.obtatec.gamesdk.antictiontip.AddtictionTipManager;
import com.obtatec.gamesdk.floatingwindow.FloatManager;
import com.obtatec.gamesdk.gameupgrade.GameUpgradeManager;
import com.obtatec.gamesdk.listener.GameListener;
import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.net.NetworkUtil;
import com.obtatec.gamesdk.notice.NoticeManager;
import com.obtatec.gamesdk.plugin_upgrade.PluginManager;
import com.obtatec.gamesdk.ui.WaittingDialog;
import com.obtatec.gamesdk.utils.AccountPreferenceManager;
import com.obtatec.gamesdk.utils.Constant;
import com.obtatec.gamesdk.utils.PreferenceManager;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;
import com.obtatec.gsp.GnEType;
import com.obtatec.gsp.common.GnCommonConfig;
import com.obtatec.gsp.data.GnComponentConfigData;
import com.obtatec.gsp.data.GnInstanllPackageInfo;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;
import com.obtatec.gsp.service.GnBaseInstallListener;
import com.obtatec.gsp.service.GnCommplatformImplForBase;
import com.obtatec.gsp.service.account.sdk.listener.AmigoTokenListener;
import com.obtatec.gsp.service.account.sdk.listener.IGetPlayerIdListener;
import com.obtatec.gsp.service.account.sdk.listener.IGnInstallListener;
import com.obtatec.gsp.service.account.sdk.listener.IGnUiListener;
import com.obtatec.gsp.util.GnCommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GamePlatformInner {
    /**
     * Short JSON keys read from the login result object. A field whose key is absent is simply
     * not filled in; the other fields still are.
     */
    private static final String NICK_NAME = "na";
    private static final String PHONE = "tn";
    private static final String PLAYER_ID = "pid";
    private static final String TOKEN = "as";
    private static final String UUID = "u";
    
    /**
     * Created lazily by the synchronized getInstance, so all callers share one instance and one
     * mLoginParam.
     */
    private static GamePlatformInner sInstance;
    /**
     * Set only in init; the delegating methods below dereference it, so calling them before init
     * throws NullPointerException.
     */
    private GnCommplatformImplForBase mGnCommplatformImplForBase;
    private Context mAppContext;
    /**
     * Resolved by name in showSuspendedWindow; if the class cannot be loaded the exception is
     * swallowed and init finishes without starting the service.
     */
    private static final String FLOATING_WINDOW_SERVICE_CLASS_NAME = "com.obtatec.gsp.floatingwindow.FloatingWindowService";
    /**
     * new Handler() binds to the looper of the thread that first initializes this class; post and
     * postDelayed run their tasks on that thread, which must have a looper or class initialization
     * fails.
     */
    private static Handler sHandler = new Handler();
    /**
     * Written by each loginAccount call and read later by the plugin and upgrade callbacks, so a
     * second login started before the first finishes makes the pending callbacks use the newer
     * request code, flag and listener.
     */
    private LoginParam mLoginParam;
    /**
     * Holds the login arguments until the plugin and upgrade checks let the real login proceed.
     */
    private static class LoginParam {
        public LoginParam(int requestCode, boolean isAutoLogin, IGnUiListener gnUiListener) {
            mRequestCode = requestCode;
            mIsAutoLogin = isAutoLogin;
            mGnUiListener = gnUiListener;
        }
        public int mRequestCode;
        public boolean mIsAutoLogin;
        public IGnUiListener mGnUiListener;
    }
    
    private GamePlatformInner() {

    }


    public static synchronized GamePlatformInner getInstance() {
        if (sInstance == null) {
            sInstance = new GamePlatformInner();
        }
        return sInstance;
    }
    
    /**
     * Only the application context is kept, so the singleton does not hold on to an Activity
     * passed here.
     */
    public void init(Context context, String apiKey) {
        mGnCommplatformImplForBase = (GnCommplatformImplForBase) GnCommplatformImplForBase.getInstance(context);
        mAppContext = context.getApplicationContext();
        PreferenceManager.init(mAppContext);
        mGnCommplatformImplForBase.init(mAppContext, GnEType.GAME, apiKey);
        showSuspendedWindow(mAppContext);
    }
    
    /**
     * Returns null until init has run.
     */
    public static Context getAppContext() {
        return getInstance().mAppContext;
    }
    
    private void showSuspendedWindow(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName(FLOATING_WINDOW_SERVICE_CLASS_NAME));
            context.startService(intent);
        } catch (ClassNotFoundException e) {
        }
    }
    
    /**
     * 发起login
     * @param activity
     * @param requestCode
     * @param isAutoLogin
     * @param loginListener
     */
    
    public void loginAccount(final  Activity activity, final int requestCode, final boolean isAutoLogin, final GamePlatform.LoginListener loginListener) {
        // Adapts the public LoginListener: absent keys become null fields through optString's
        // fallback, and the uuid is not copied into AccountInfo, only into Constant by the inner
        // wrapper.
        IGnUiListener listener = new IGnUiListener() {
            @Override
            public void onError(Exception error) {
                loginListener.onError(error);
            }

            @Override
            public void onComplete(JSONObject json) {
                AccountInfo info = new AccountInfo();
                info.mPlayerId = json.optString(PLAYER_ID, null);
                info.mToken = json.optString(TOKEN, null);
                info.mPhone = json.optString(PHONE, null);
                info.mNickName = json.optString(NICK_NAME, null);
                loginListener.onSuccess(info);
            }

            @Override
            public void onCancel() {
                loginListener.onCancel();
            }
        };
        // Going through the other overload means the inner wrapper runs too; it calls this
        // listener's onComplete before updating Constant, so onSuccess still sees the previous
        // account's Constant values.
        loginAccount(activity, requestCode, isAutoLogin, listener);
    }
    
    public void loginAccount(final Activity activity, final int requestCode, final boolean isAutoLogin, final IGnUiListener gnUiListener) {
        
        // The three flags are reset before the plugin check starts; the login flag becomes true
        // again only in onComplete, so after an error or cancel it stays false.
        FloatingWindowService.setGameLoginFlag(false);
        FloatingWindowService.setNoticeRequestDone(false);
        FloatingWindowService.setLogonGameHall(false);
        
        IGnUiListener listener = new IGnUiListener() {
            @Override
            public void onError(Exception error) {
                gnUiListener.onError(error);
            }

            @Override
            public void onComplete(JSONObject json) {
                // The caller is notified before the shared account state below is updated.
                gnUiListener.onComplete(json);
                getUserInfo(json);
                // This uses the uuid that getUserInfo set on the line above ("" if the key was
                // missing).
                AccountPreferenceManager.init(Constant.sUuid, mAppContext);
                // These views and managers are cleared after every successful login, whether or
                // not the account changed.
                FloatManager.getInstance().clearFloatView();
                NoticeManager.getInstance().clearNoticeView();
                ActivationCodeManager.getInstance().exit();
                AddtictionTipManager.getInstance().exit();
                NetworkUtil.onLoginSuccess();
                FloatingWindowService.setGameLoginFlag(true);
            }
            
            private void getUserInfo(JSONObject json) {
                // A missing key reads as "", so nothing of the previous account is kept.
                Constant.sAccount = json.optString(PHONE);
                Constant.sUuid = json.optString(UUID);
                Constant.sPlayerId = json.optString(PLAYER_ID);
            }

            
            @Override
            public void onCancel() {
                gnUiListener.onCancel();
            }
        };
        
        // Nothing is logged in yet; the stored parameters wait until checkPlugin and
        // checkGameUpgrade finish.
        mLoginParam = new LoginParam(requestCode, isAutoLogin, listener);
        checkPlugin(activity);
    }


    /**
     * The listener is registered before the plugin check starts, so an event raised while the
     * check runs reaches it.
     */
    public void checkPlugin(final Activity activity) {
        WaittingDialog.getInstance().showDialog(activity, "正在初始化AmigoPlay安全插件...");
        addCheckPluginListener(activity);
        PluginManager.getInstance().checkPlugin(activity);
    }


    private void addCheckPluginListener(final Activity activity) {
        GameListener listener = new GameListener() {
            @Override
            public void onEvent(final int key, Object... params) {
                // Posting moves the dialog handling and the next stage onto the sHandler thread,
                // whatever thread raised the event.
                post(new Runnable() {
                    @Override
                    public void run() {
                        WaittingDialog.getInstance().dismissDialog();
                        // Keys 6 and 8 both continue to the upgrade check; key 7 ends the login
                        // with an error; key 5 only dismisses the dialog and ends the chain
                        // without calling the login listener.
                        switch (key) {
                        case 6:
                        case 8:
                            checkGameUpgrade(activity);
                            break;
                            
                        case 7:
                            mLoginParam.mGnUiListener.onError(new Exception("插件安装失败"));
                            break;
                        default:
                            break;
                        }
                    }
                });
            }
        };
        GameListenerManager.addOnceListener(listener, 5, 6, 7, 8);
    }

    
    /**
     * Second stage: registers for upgrade keys 1 and 2 before starting the upgrade check, for the
     * same reason as in checkPlugin.
     */
    private void checkGameUpgrade(final Activity activity) {
        GameListener listener = new GameListener() {
            @Override
            public void onEvent(final int key, Object... params) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Only key 1 leads to the real login; key 2 ends the chain without calling
                        // the login listener.
                        switch (key) {
                        case 1:
                            loginAccountAuto(activity, mLoginParam);
                            break;
                        default:
                            break;
                        }
                    }
                });
            }
        };
        GameListenerManager.addOnceListener(listener, 2, 1);
        GameUpgradeManager.getInstance().checkGameUpgrade(activity);
    }
    
    
    /**
     * param.mGnUiListener is the wrapper built in loginAccount, so the base login's result passes
     * through the Constant updates and view clearing.
     */
    private void loginAccountAuto(final  Activity activity, final LoginParam param) {
        mGnCommplatformImplForBase.loginAccount(activity, param.mRequestCode, param.mIsAutoLogin, param.mGnUiListener);
    }
    
    public void getAmigoToken(Activity activity, AmigoTokenListener listener) {
        mGnCommplatformImplForBase.getAmigoToken(activity, listener);
    }

    public boolean isAccountLogin(Context context) {
        return mGnCommplatformImplForBase.isAccountLogin(context);
    }

    
    public boolean checkLocalEnvironment(Activity context, GnBaseInstallListener installCallback) {
        return mGnCommplatformImplForBase.checkLocalEnvironment(context, installCallback);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mGnCommplatformImplForBase.onActivityResult(requestCode, resultCode, data);
    }


    public void getPlayerId(Context context, IGetPlayerIdListener getPlayerIdListener) {
        mGnCommplatformImplForBase.getPlayerId(context, getPlayerIdListener);
    }
    
    /**
     * Read by FloatManager when it first builds the float's layout params, so a change takes
     * effect only before that or after FloatManager.exit drops them.
     */
    public void setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel model) {
        GnCommonConfig.sOriginPositionModel = model;
    }

    public boolean isPluginInstalled(Activity activity) {
        return mGnCommplatformImplForBase.checkInstanllState(activity);
    }

    
    /**
     * Copies the APK of every configured component and lists its package, version and copied path;
     * with one empty list and one list of two components, the result has two entries.
     */
    public List<GnInstanllPackageInfo> getInstallInfoList(Activity context) {
        List<GnInstanllPackageInfo> resultList = new ArrayList<GnInstanllPackageInfo>();
        List<GnComponentConfigData>[] componentConfigDataListArray = mGnCommplatformImplForBase.getGnComponentConfigDataList(context);
        // Reused across iterations; each entry takes its path from the copy just made.
        File file = null;
        for(List<GnComponentConfigData> tempList : componentConfigDataListArray) {
            if (tempList.size() == 0)
                continue;
            for(GnComponentConfigData gnComponentConfigData : tempList) {
                String packageName = gnComponentConfigData.packageName;//插件包名
                String versionName = gnComponentConfigData.currentVersion;
                file = GnCommonUtil.copyApk(context, gnComponentConfigData);
                String filePath = file.getAbsolutePath();
                GnInstanllPackageInfo gnInstanllPackageInfo = new GnInstanllPackageInfo(packageName, versionName, filePath);
                resultList.add(gnInstanllPackageInfo);
            }
        }
        return resultList;
    }

    
    public void install(Activity context, IGnInstallListener gnInstallListener, boolean isAutoInstall) {
        mGnCommplatformImplForBase.install(context, gnInstallListener, isAutoInstall);
    }
    
    /**
     * Runs the task on the thread sHandler is bound to; the plugin, upgrade and float-icon
     * callbacks use this to reach that thread.
     */
    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
    
    /**
     * time is the delay in milliseconds, as with Handler.postDelayed.
     */
    public static void postDelayed(Runnable runnable, long time) {
        sHandler.postDelayed(runnable, time);
    }

}
