package com.obtatec.gsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtatec.gsp.service.GnBaseInstallListener;
import com.obtatec.gsp.service.account.sdk.listener.AmigoTokenListener;
import com.obtatec.gsp.service.account.sdk.listener.IGetPlayerIdListener;
import com.obtatec.gsp.service.account.sdk.listener.IGnUiListener;

/**
 * The account platform's interface: sign-in, tokens and the floating box.
 */
public abstract class GnCommplatform {

    public abstract boolean isAccountLogin(Context context);

    public abstract void loginAccount(Activity gameActivity, int platformRequestCode, boolean needExtraAccountInfo,
            IGnUiListener uiListener);

    public abstract void getAmigoToken(Activity gameActivity, AmigoTokenListener listener);

    public abstract boolean checkLocalEnvironment(Activity activity, GnBaseInstallListener installListener);

    public abstract void onActivityResult(int platformRequestCode, int resultCode, Intent data);

    public abstract void setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel originPosition);

    public abstract void getPlayerId(Context context, IGetPlayerIdListener listener);

    public abstract void init(Context context, GnEType type, String APIKey);
}
