/*
 * Handles the Downjoy SDK's logout success by writing a debug line under the tag "ganga".
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

import com.downjoy.LogoutListener;

final class DownjoyLogoutListener implements LogoutListener {
    public final void onLogoutSuccess() {
        Log.d("ganga", "downjoy logout");
    }
}
