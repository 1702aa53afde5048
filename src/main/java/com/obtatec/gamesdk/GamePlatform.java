package com.obtatec.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;

/**
 * @ SDK单例类，使用SDK时，需要先初始化{@link #init(Context, String)}
 */
public class GamePlatform {

    private static final int LOGIN_REQUEST_CODE = 111; // 登录请求码
    private static GamePlatform sInstance;
    /**
     * Holds the last activity given to getInstance, and the deprecated instance methods use it.
     */
    private static Activity sActivity;

    private GamePlatform() {}

    /**
     * 旧版SDK单例类
     * 
     * @deprecated
     * @param context
     * @return GamePlatform 实例
     */
    @Deprecated
    public synchronized static GamePlatform getInstance(Activity context) {
        // Every call replaces the stored activity, even when the instance already exists.
        sActivity = context;
        if (sInstance == null) {
            sInstance = new GamePlatform();
        }
        return sInstance;
    }

    /**
     * 旧版SDK初始化
     * 
     * @param apiKey 游戏apiKey
     * @deprecated {@link GamePlatform#init(Context context, String apiKey)}
     */
    @Deprecated
    public void init(String apiKey) {
        // sActivity is null unless getInstance ran first.
        GamePlatformInner.getInstance().init(sActivity, apiKey);
    }

    /**
     * 旧版SDK登录接口使用
     * 
     * @deprecated {@link GamePlatform#loginAccount(Activity activity, boolean isAutoLogin, LoginListener loginListener)}
     * @param requestCode 为了兼容旧版保留
     * @param isAutoLogin 是否自动登录
     * @param loginListener 登录监听器
     */
    @Deprecated
    public void loginAccount(int requestCode, boolean isAutoLogin, final LoginListener loginListener) {
        // The caller's requestCode is passed through here, while the static loginAccount always
        // uses 111.
        GamePlatformInner.getInstance().loginAccount(sActivity, requestCode, isAutoLogin, loginListener);
    }

    /**
     * @ 悬浮盒位置信息设置。游戏方在使用音乐播放界面时，可根据自己的需求，来决定悬浮盒的位置
     * @param positionModel 悬浮盒位置信息model类
     */
    public static void setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel positionModel) {
        GamePlatformInner.getInstance().setFloatingBoxOriginPosition(positionModel);
    }

    /**
     * SDK初始化接口
     * 
     * @param context
     * @param apiKey 游戏apiKey
     */
    public static void init(Context context, String apiKey) {
        GamePlatformInner.getInstance().init(context, apiKey);
    }

    /**
     * SDK登录接口
     * 
     * @param activity
     * @param isAutoLogin 是否自动登录
     * @param loginListener 登录监听器
     */
    public static void loginAccount(Activity activity, boolean isAutoLogin,
            final LoginListener loginListener) {
        // Always uses request code 111, so a game that has its own request code 111 cannot tell
        // the two results apart.
        GamePlatformInner.getInstance().loginAccount(activity, LOGIN_REQUEST_CODE, isAutoLogin, loginListener);
    }

    public interface LoginListener {
        public abstract void onSuccess(AccountInfo info);

        public abstract void onError(Exception e);

        public abstract void onCancel();
    }

}
