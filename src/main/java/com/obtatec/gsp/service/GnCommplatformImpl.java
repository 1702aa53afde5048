/*
 * Implements the public GnCommplatform API by forwarding each call unchanged to the
 * GamePlatformInner singleton. getInstance lazily creates a single instance under the class lock.
 * The private constructor stores GamePlatformInner.getInstance() in a static field. Every instance
 * method reads that field, so getInstance must be called before any of them.
 */
package com.obtatec.gsp.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gsp.GnCommplatform;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;
import com.obtatec.gsp.GnEType;
import com.obtatec.gsp.service.account.sdk.listener.AmigoTokenListener;
import com.obtatec.gsp.service.account.sdk.listener.IGetPlayerIdListener;
import com.obtatec.gsp.service.account.sdk.listener.IGnUiListener;

/**
 * 平台接口实现类
 */
public class GnCommplatformImpl extends GnCommplatform {

    /**
     * Created at most once by the synchronized getInstance; later calls return the same object
     * whatever context they pass.
     */
    private static GnCommplatformImpl sGnCommplatformImpl = null;
    /**
     * Static and filled only by the constructor; it stays null until the first getInstance call.
     */
    private static GamePlatformInner sGamePlatformInner = null;

    private GnCommplatformImpl(Context context) {
        sGamePlatformInner = GamePlatformInner.getInstance();
    }

    /**
     * Declared to return the GnCommplatform supertype, so callers see only the public API.
     */
    public synchronized static GnCommplatform getInstance(Context context) {
        if (sGnCommplatformImpl == null) {
            sGnCommplatformImpl = new GnCommplatformImpl(context);
        }
        return sGnCommplatformImpl;
    }

    @Override
    public boolean isAccountLogin(Context context) {
        return sGamePlatformInner.isAccountLogin(context);
    }

    @Override
    public void loginAccount(Activity gameActivity, int platformRequestCode,
            boolean needExtraAccountInfo, IGnUiListener uiListener) {
        // The request code, the extra-info flag and the listener are handed on as they are; this
        // class keeps none of them.
        sGamePlatformInner.loginAccount(gameActivity, platformRequestCode,
                needExtraAccountInfo, uiListener);
    }

    @Override
    public void getAmigoToken(Activity gameActivity, AmigoTokenListener listener) {
        sGamePlatformInner.getAmigoToken(gameActivity, listener);
    }

    @Override
    @Deprecated
    public boolean checkLocalEnvironment(Activity activity,
            GnBaseInstallListener installListener) {
        // Returns GamePlatformInner's result directly; the deprecated methods forward in the same
        // way as the rest.
        return sGamePlatformInner.checkLocalEnvironment(activity, installListener);
    }

    @Override
    @Deprecated
    public void onActivityResult(int platformRequestCode, int resultCode, Intent data) {
        sGamePlatformInner.onActivityResult(platformRequestCode, resultCode, data);
    }

    @Override
    public void setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel originPosition) {
        sGamePlatformInner.setFloatingBoxOriginPosition(originPosition);
    }

    @Override
    public void getPlayerId(Context context, IGetPlayerIdListener listener) {
        sGamePlatformInner.getPlayerId(context, listener);
    }

    @Override
    public void init(Context context, GnEType type, String APIKey) {
        sGamePlatformInner.init(context, APIKey);
    }
}
