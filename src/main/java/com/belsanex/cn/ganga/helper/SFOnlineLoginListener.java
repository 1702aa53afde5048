/*
 * Login callback of the game: success with the user, failure with a message, or logout, each
 * carrying a tag object.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
    void onLoginSuccess(SFOnlineUser user, Object tag);

    void onLoginFailed(String msg, Object tag);

    void onLogout(Object tag);
}
