package com.meizu.gamecenter.sdk;

import android.app.Activity;

import com.meizu.gamecenter.controller.GameBarPlatformImpl;

/**
 * Public facade for the game bar; the activity lifecycle hooks should be forwarded here.
 */
public class MzGameBarPlatform
{
    public static final int GRAVITY_LEFT_TOP = 1;
    public static final int GRAVITY_LEFT_BOTTOM = 2;
    public static final int GRAVITY_RIGHT_TOP = 3;
    public static final int GRAVITY_RIGHT_BOTTOM = 4;

    private GameBarPlatformImpl mImpl;

    public MzGameBarPlatform(Activity paramContext)
    {
        // Defaults to the top-left corner.
        this(paramContext, 1);
    }

    public MzGameBarPlatform(Activity activity, int cornor)
    {
        // Android Gravity values: 51 is TOP|LEFT (48|3), 83 is BOTTOM|LEFT, 53 is TOP|RIGHT, 85 is
        // BOTTOM|RIGHT.
        int gravity = 51;
        switch (cornor)
        {
            case 2:
                gravity = 83;
                break;
            case 3:
                gravity = 53;
                break;
            case 4:
                gravity = 85;
                break;
			// Unknown corner values fall back to top-left.
			default:
				break;
        }
        mImpl = new GameBarPlatformImpl(activity, gravity);
    }

    public void onActivityCreate()
    {
        mImpl.bindGameBarService();
    }

    public void onActivityDestroy()
    {
        // Calls already made still reach the service; after them the wrapped activity is cleared
        // and later calls on this instance are dropped.
        mImpl.unbindGameBarService();
    }

    public void onActivityResume()
    {
        mImpl.onResume();
    }

    public void onActivityPause()
    {
        mImpl.onPause();
    }

    public void showGameBar()
    {
        mImpl.showGameBar();
    }

    public void hideGameBar()
    {
        mImpl.hideGameBar();
    }
}
