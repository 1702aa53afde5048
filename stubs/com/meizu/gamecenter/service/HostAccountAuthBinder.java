/*
 * STAND-IN for the game-center host app's account-auth service (package
 * com.meizu.gamecenter.service, action com.meizu.account.auth.service), which is another program.
 * Login answers onSuccess with an account made from the request; pay answers onError (unpaid)
 * unless a test's own call set the next payment as paid.
 */
package com.meizu.gamecenter.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.accountauth.AccountAuthResponse;
import com.meizu.accountauth.AccountAuthServiceStub;
import com.meizu.gamecenter.controller.GameCenterManager;
import com.meizu.gamecenter.sdk.LoginResultCode;

import java.util.UUID;

public class HostAccountAuthBinder extends AccountAuthServiceStub {
    private static boolean sNextPayPaid;

    /** For tests: the next payment succeeds. */
    public static void setNextPayPaid() {
        sNextPayPaid = true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void requestAuth(Bundle param, AccountAuthResponse callback) throws RemoteException {
        if (param.containsKey("orderId")) {
            boolean paid = sNextPayPaid;
            sNextPayPaid = false;
            if (paid) {
                Bundle result = new Bundle();
                result.putString(GameCenterManager.KEY_MESSAGE, "paid " + param.getString("orderId"));
                callback.onSuccess(result);
            } else {
                callback.onError(LoginResultCode.LOGIN_ERROR_CANCEL, "unpaid");
            }
            return;
        }
        String packageName = param.getString(GameCenterManager.KEY_PACKAGE_NAME);
        String appId = param.getString(GameCenterManager.KEY_APP_ID);
        Bundle account = new Bundle();
        account.putString(GameCenterManager.KEY_NAME, "player@" + packageName);
        account.putString(GameCenterManager.KEY_UID, appId + "-" + Integer.toHexString((appId + packageName).hashCode()));
        account.putString(GameCenterManager.KEY_SESSION, UUID.randomUUID().toString());
        callback.onSuccess(account);
    }

    @Override
    public void cancelAuth(Bundle param, AccountAuthResponse callback) {
    }
}
