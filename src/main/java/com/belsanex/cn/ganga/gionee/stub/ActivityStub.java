/*
 * Lifecycle hooks for this adapter. applicationInit registers the platform with the apiKey from
 * Settings, and onCreate creates the GamePayHelper singleton so that payments can reach it.
 * onDestroy shuts down the payer and clears both the helper singleton and the LoginManager
 * singleton. onNewIntent starts a non-forced login when the intent carries the "reLogion" extra
 * set to true.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.app.Activity;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.gionee.settings.Settings;
import com.obtatec.gamesdk.GamePlatform;

public final class ActivityStub implements IActivityStub {

    private Activity activity;

    public final void applicationInit(Activity context) {
        GamePlatform.init(context, Settings.getInstance().apiKey);
    }

    public final void applicationDestroy(Activity context) {
    }

    public final void onCreate(Activity activity) {
        this.activity = activity;
        GamePayHelper.getInstance(activity);
    }

    public final void onDestroy(Activity activity) {
        GamePayHelper helper = GamePayHelper.getInstance(activity);
        helper.payer.onDestroy();
        // Cleared so that the next getInstance builds a helper for a new activity; while it is
        // null, ChargerImpl reports payment failure.
        GamePayHelper.instance = null;
        LoginManager.reset();
    }

    public final void onPause(Activity activity) {
    }

    public final void onResume(Activity activity) {
    }

    public final void onStop(Activity activity) {
    }

    public final void onRestart(Activity activity) {}

    public final void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
    }

    public final void onNewIntent(Intent intent) {
        if (intent != null) {
            boolean reLogin = intent.getBooleanExtra("reLogion", false);
            if (reLogin) {
                // Uses the activity saved in onCreate, with an empty tag and force false.
                LoginManager.getInstance().login(activity, "", false);
            }
        }
    }
}
