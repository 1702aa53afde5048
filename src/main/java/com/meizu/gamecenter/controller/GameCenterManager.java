/*
 * Process-wide singleton behind the game center's login, payment and usage log. init stores the
 * game's app id and key and logs a start event. login and payOnline need that first and otherwise
 * report an error at once. Each wraps its request in an AccountServiceClient and hands it, with
 * this manager as the DialogCallback, to a ServiceInstaller. onConfirm later either binds the
 * client to the account service or makes it report the service as unavailable. reportGameExit logs
 * an exit event only after init.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.accountauth.AccountAuthResponse;
import com.meizu.accountauth.AccountAuthService;
import com.meizu.filetransfer.DialogCallback;
import com.meizu.gamecenter.sdk.LoginResultCode;
import com.meizu.gamecenter.sdk.MzAccountInfo;
import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzLoginListener;
import com.meizu.gamecenter.sdk.MzPayListener;
import com.meizu.gamecenter.sdk.PayRequest;
import com.meizu.logreport.LogManager;

/**
 * The game center's work behind MzGameCenterPlatform: keeps the game's credentials, makes sure the
 * host app is installed, then signs in or pays through its account service, and reports start and
 * exit in the usage log.
 */
public class GameCenterManager implements DialogCallback {
    /** Keys of the login request and answer, shared with the host service. */
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_APP_KEY = "appkey";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_NAME = "name";
    public static final String KEY_UID = "uid";
    public static final String KEY_SESSION = "session";
    public static final String KEY_MESSAGE = "message";

    /**
     * Log types passed to LogManager for a start event (from init) and an exit event (from
     * reportGameExit).
     */
    private static final int LOG_TYPE_START = 1;
    private static final int LOG_TYPE_EXIT = 6;

    private static GameCenterManager sInstance;
    /**
     * Null until init; each init replaces it, and login, payOnline and reportGameExit read the
     * latest value.
     */
    private GameCredentials credentials;

    /**
     * Synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized GameCenterManager getInstance() {
        if (sInstance == null) {
            sInstance = new GameCenterManager();
        }
        return sInstance;
    }

    public void init(Context context, String appId, String appKey) {
        credentials = new GameCredentials(appId, appKey);
        // The package name, app key and app id go to the start log asynchronously, so init does
        // not wait for it.
        LogManager.getInstance(context).startLogAsync(context.getPackageName(), appKey, appId, LOG_TYPE_START);
    }

    public void login(Activity activity, final MzLoginListener listener) {
        // Before init, this reports LOGIN_ERROR_EXCEPTION with no account and returns without
        // touching the host app.
        if (credentials == null) {
            listener.onLoginResult(LoginResultCode.LOGIN_ERROR_EXCEPTION, null, "not initialized");
            return;
        }
        // startInstall begins the host check; when that check ends, this manager's onConfirm picks
        // the next step.
        new ServiceInstaller(activity, new AccountServiceClient(activity, credentials) {
            @Override
            protected void invokeService(AccountAuthService service, AccountAuthResponse callback)
                    throws RemoteException {
                // The request carries the app id, app key and package name under the keys shared
                // with the host service.
                Bundle request = new Bundle();
                request.putString(KEY_APP_ID, gameCredentials.getAppId());
                request.putString(KEY_APP_KEY, gameCredentials.getAppKey());
                request.putString(KEY_PACKAGE_NAME, activity.getPackageName());
                service.requestAuth(request, callback);
            }

            @Override
            protected void onResult(Bundle result) {
                // The account is built from the name, uid and session entries of the answer, and
                // the message entry is passed alongside it.
                listener.onLoginResult(LoginResultCode.LOGIN_SUCCESS, new MzAccountInfo(result.getString(KEY_NAME),
                        result.getString(KEY_UID), result.getString(KEY_SESSION)), result.getString(KEY_MESSAGE));
            }

            @Override
            protected void onError(int code, String msg) {
                // Error codes pass through LoginResultCode.fixCode before they reach the listener;
                // payOnline passes its codes unchanged.
                listener.onLoginResult(LoginResultCode.fixCode(code), null, msg);
            }

            @Override
            protected void onServiceConnected() {
                // Reached from onConfirm when the host check fails, so the listener receives
                // LOGIN_ERROR_SERVICE_NOT_AVAILABLE.
                listener.onLoginResult(LoginResultCode.LOGIN_ERROR_SERVICE_NOT_AVAILABLE, null, "service not available");
            }
        }, this).startInstall();
    }

    public void payOnline(Activity activity, final MzBuyInfo buyInfo, final MzPayListener listener) {
        // The credentials check comes first, so buyInfo is not validated before init, and the
        // message names whichever check failed first.
        if (credentials == null || !buyInfo.isInfoValid()) {
            listener.onPayResult(LoginResultCode.LOGIN_ERROR_BAD_REQUEST, buyInfo,
                    credentials == null ? "not initialized" : "invalid buy info");
            return;
        }
        new ServiceInstaller(activity, new AccountServiceClient(activity, credentials) {
            @Override
            protected void invokeService(AccountAuthService service, AccountAuthResponse callback)
                    throws RemoteException {
                // The pay request is the buy info plus the app id and key, turned into a Bundle by
                // PayRequest and sent through requestAuth just like a login.
                service.requestAuth(new PayRequest(buyInfo, gameCredentials.getAppId(),
                        gameCredentials.getAppKey()).toBundle(), callback);
            }

            @Override
            protected void onResult(Bundle result) {
                // On success the listener receives LOGIN_SUCCESS, the same buy info and the
                // message entry from the answer.
                listener.onPayResult(LoginResultCode.LOGIN_SUCCESS, buyInfo, result.getString(KEY_MESSAGE));
            }

            @Override
            protected void onError(int code, String msg) {
                listener.onPayResult(code, buyInfo, msg);
            }

            @Override
            protected void onServiceConnected() {
                listener.onPayResult(LoginResultCode.LOGIN_ERROR_SERVICE_NOT_AVAILABLE, buyInfo, "service not available");
            }
        }, this).startInstall();
    }

    public void reportGameExit(Context context) {
        // Without init there are no credentials to log, so the exit event is skipped.
        if (credentials != null) {
            LogManager.getInstance(context).startLogAsync(context.getPackageName(), credentials.getAppKey(),
                    credentials.getAppId(), LOG_TYPE_EXIT);
        }
    }

    /** The host check is done: with the host, the client calls its service; without, it reports so. */
    @Override
    public void onConfirm(Activity activity, Object target, boolean ok) {
        // target is the AccountServiceClient built in login or payOnline; anything else fails this
        // cast.
        AccountServiceClient client = (AccountServiceClient) target;
        if (ok) {
            client.bindAccountService();
        } else {
            client.onServiceConnected();
        }
    }
}
