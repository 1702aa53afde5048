/*
 * Lazily created singleton that starts platform logins and holds the listener that LoginCallback
 * notifies. reset drops the instance, so the next getInstance returns a fresh manager with no
 * listener set.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.app.Activity;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public final class LoginManager {

    private static LoginManager instance = null;
    SFOnlineLoginListener listener;

    public final void login(Activity activity, Object tag, boolean force) {
        // Each call creates its own LoginCallback bound to this manager, the activity and the tag.
        GamePlatformInner.getInstance().loginAccount(activity, 111, force, new LoginCallback(this, activity, tag));
    }

    public static LoginManager getInstance() {
        if (LoginManager.instance == null) {
            LoginManager.instance = new LoginManager();
        }
        return LoginManager.instance;
    }

    private LoginManager() {}

    public final void setListener(SFOnlineLoginListener l) {
        this.listener = l;
    }

    public static void reset() {
        LoginManager.instance = null;
    }
}
