/*
 * Checks whether the payment plugin is installed and, if it is not, installs it, reporting each
 * outcome through GameListenerManager.onEvent codes. checkPlugin is the entry point. An installed
 * plugin sends event 6 at once; otherwise silentInstall runs. A failed silent install sends event
 * 5 and shows a dialog whose button calls manualInstall, which ends with event 8 on success or
 * event 7 on failure. The Activity passed to checkPlugin is kept in mActivity so the dialog button
 * can reach it, and it is set back to null on each outcome except the silent-install failure.
 */
package com.obtatec.gamesdk.plugin_upgrade;

import android.app.Activity;
import android.content.DialogInterface;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.ui.GameDialog;
import com.obtatec.gamesdk.utils.LogUtils;
import com.obtatec.gsp.data.GnInstanllPackageInfo;
import com.obtatec.gsp.service.account.sdk.listener.IGnInstallListener;

import java.util.List;

/**
 * 插件更新器
 */
public class PluginManager {
    /**
     * Holds the Activity from checkPlugin until the dialog's button click. The silent-install
     * error path leaves it set, because the button still needs it.
     */
    private Activity mActivity;

    private static PluginManager sPluginManager;

    /**
     * Lazily creates the single shared instance. The null check runs under the class lock, so two
     * threads making the first call still create only one instance.
     */
    public static PluginManager getInstance() {
        synchronized (PluginManager.class) {
            if (null == sPluginManager) {
                sPluginManager = new PluginManager();
            }
        }
        return sPluginManager;
    }

    /**
     * 检查插件
     * 
     * @param activity
     */
    public void checkPlugin(Activity activity) {
        mActivity = activity;
        boolean isPluginInstalled = GamePlatformInner.getInstance().isPluginInstalled(activity);
        LogUtils.logd("test", "isPluginInstalled==" + isPluginInstalled);
        if (isPluginInstalled) {
            // 插件已安装，通过监听器方式通知接入游戏
            GameListenerManager.onEvent(6);
            mActivity = null;
        } else {
            silentInstall(activity);
        }
    }

    /**
     * 静默安装
     * 
     * @param activity
     */
    public void silentInstall(final Activity activity) {
        List<GnInstanllPackageInfo> installList = GamePlatformInner.getInstance().getInstallInfoList(activity);
        IGnInstallListener gnInstallListener = new IGnInstallListener(installList) {

            // 静默安装失败，弹出提示安装窗口
            @Override
            public void onError(final Exception e) {
                LogUtils.logd("test", "静默安装失败:" + e);
                GameListenerManager.onEvent(5);
                showInstallTipDialog(activity);
            }

            // 静默安装成功，通过监听器方式通知接入游戏
            @Override
            public void onComplete() {
                LogUtils.logd("test", "静默安装成功");
                GameListenerManager.onEvent(6);
                mActivity = null;
            }

        };
        // The silent and manual paths both pass the same install list to install; they differ in
        // this third argument, which is true here and false in manualInstall.
        GamePlatformInner.getInstance().install(activity, gnInstallListener, true);
    }

    private DialogInterface.OnClickListener mInstallListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // This listener is a field and has no activity parameter of its own, so it uses the
            // Activity that checkPlugin stored.
            manualInstall(mActivity);
        }
    };

    /**
     * 手动安装
     * 
     * @param activity
     */
    public void manualInstall(final Activity activity) {
        List<GnInstanllPackageInfo> installList = GamePlatformInner.getInstance().getInstallInfoList(activity);
        IGnInstallListener gnInstallListener = new IGnInstallListener(installList) {

            @Override
            public void onError(final Exception e) {
                LogUtils.logd("test", "手动安装失败:" + e);
                GameListenerManager.onEvent(7);
                mActivity = null;
            }

            @Override
            public void onComplete() {
                LogUtils.logd("test", "手动安装成功");
                // 插件手动安装成功，通过监听器方式通知接入游戏
                GameListenerManager.onEvent(8);
                mActivity = null;
            }

        };

        GamePlatformInner.getInstance().install(activity, gnInstallListener, false);

    }

    private void showInstallTipDialog(Activity activity) {
        GameDialog dialog = new GameDialog(activity);
        dialog.setTitle("安装提示");
        dialog.setMessage("您尚未安装安全支付插件，存在安全风险。");
        dialog.setPositiveButton("立即安装", mInstallListener);
        // Cancel and outside-touch dismissal are both turned off, which leaves the install button,
        // the only button set here, as the way forward from this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
