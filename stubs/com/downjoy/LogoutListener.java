/*
 * STAND-IN: the second channel's SDK logout callback (see Downjoy).
 */
package com.downjoy;

public interface LogoutListener {
    void onLogoutSuccess();
}
