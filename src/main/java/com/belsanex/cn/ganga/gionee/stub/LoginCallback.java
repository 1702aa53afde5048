/*
 * Receives the platform account UI's result for one LoginManager.login call and turns it into the
 * base layer's login events. On completion it reads fields from the JSON result and makes sure the
 * GamePayHelper singleton exists for the login activity. It then builds an SFOnlineUser through
 * ISFOnlineUserHoloder and passes it on with the caller's tag. Errors and cancellation become
 * onLoginFailed with fixed messages.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.app.Activity;

import com.obtatec.gsp.service.account.sdk.listener.IGnUiListener;
import com.belsanex.cn.ganga.base.ILog;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.gionee.settings.Settings;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback implements IGnUiListener {

    private LoginManager manager;
    private final Activity activity;
    private final Object extra;

    LoginCallback(LoginManager owner, Activity activity, Object extra) {
        this.manager = owner;
        this.activity = activity;
        this.extra = extra;
    }

    public final void onError(Exception e) {
        if( manager.listener != null) {
            manager.listener.onLoginFailed("\u767b\u5f55\u5931\u8d25", e.toString());
        }
    }

    public final void onComplete(JSONObject result) {
        try {
            // result.get throws JSONException for a missing key, which is printed and notifies no
            // listener. A non-String value instead throws ClassCastException out of this method.
            String pid = (String) result.get("pid");
            String uid = (String) result.get("u");
            String as = (String) result.get("as");
            // The value is discarded, but a missing "tn" key still throws and ends in the catch.
            result.get("tn");
            String na = (String) result.get("na");

            ILog.log("login Success");
            GamePayHelper.getInstance(this.activity);
            new Placeholder();
            // Settings.useUserId chooses "pid" as the user id, otherwise "u".
            SFOnlineUser user = ISFOnlineUserHoloder.createUser(this.activity, (Settings.getInstance().useUserId ? pid : uid), na, as);
            if( manager.listener != null) {
                manager.listener.onLoginSuccess(user, extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onCancel() {
        if( manager.listener != null) {
            manager.listener.onLoginFailed("\u53d6\u6d88\u767b\u5f55", "");
        }
    }
}
