/*
 * Declares the channel adapter's sign-in, sign-out and listener registration; SFOnlineHelper
 * forwards login and setLoginListener here unchanged.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
    void login(Activity activity, Object tag);

    void logout(Activity activity, Object tag);

    void setUserListener(Activity activity, SFOnlineLoginListener listener);
}
