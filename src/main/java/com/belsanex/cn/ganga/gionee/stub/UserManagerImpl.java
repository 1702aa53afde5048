/*
 * Login front end for the base layer. login points the LoginManager singleton's listener at this
 * object and starts a forced login. The results it receives go to the listener given through
 * setUserListener. logout does not contact the platform; it only reports onLogout with the tag.
 * Events that arrive while no user listener is set are dropped.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.app.Activity;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener {

    private SFOnlineLoginListener userListener;
    private LoginManager loginManager;

    public final void login(Activity activity, Object tag) {
        this.loginManager = LoginManager.getInstance();
        this.loginManager.setListener(this);
        // force is true here, while the re-login from ActivityStub.onNewIntent passes false.
        this.loginManager.login(activity, tag, true);
    }

    public final void logout(Activity activity, Object tag) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.getBooleanExtra("reLogion", false);
        }
        this.onLogout(tag);
    }

    public final void setUserListener(Activity activity, SFOnlineLoginListener listener) {
        userListener = listener;
    }

    public final void onLogout(Object tag) {
        if (this.userListener != null) {
            this.userListener.onLogout(tag);
        }
    }

    public final void onLoginSuccess(SFOnlineUser user, Object tag) {
        if (this.userListener != null) {
            this.userListener.onLoginSuccess(user, tag);
        }
    }

    public final void onLoginFailed(String msg, Object tag) {
        if (this.userListener != null) {
            this.userListener.onLoginFailed(msg, tag);
        }
    }
}
