/*
 * Declares the activity and application lifecycle calls that SFOnlineHelper forwards to the
 * channel adapter's stub.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle of the game's activity, handed on to a channel adapter.
 */
public interface IActivityStub {
    /**
     * SFOnlineHelper calls this once per Application instance, just before that application's
     * first onCreate.
     */
    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
