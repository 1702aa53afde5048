/*
 * Public entry for the game bar. The constructor maps one of four corner constants to Android
 * Gravity flags and creates a GameBarPlatformImpl. Each lifecycle-named method then forwards to
 * one impl call.
 */
package com.meizu.gamecenter.sdk;

import android.app.Activity;
import android.view.Gravity;

import com.meizu.gamecenter.controller.GameBarPlatformImpl;

public class MzGameBarPlatform
{
    public static final int GRAVITY_LEFT_TOP = 1;
    public static final int GRAVITY_LEFT_BOTTOM = 2;
    public static final int GRAVITY_RIGHT_TOP = 3;
    public static final int GRAVITY_RIGHT_BOTTOM = 4;

    private GameBarPlatformImpl mImpl;

    public MzGameBarPlatform(Activity activity)
    {
        this(activity, GRAVITY_LEFT_TOP);
    }

    public MzGameBarPlatform(Activity activity, int corner)
    {
        // Any corner other than 2, 3 or 4, including 1 and unknown values, keeps top-left; for
        // example, GRAVITY_RIGHT_BOTTOM (4) gives Gravity.BOTTOM | Gravity.RIGHT.
        int gravity = Gravity.TOP | Gravity.LEFT;
        switch (corner)
        {
            case GRAVITY_LEFT_BOTTOM:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case GRAVITY_RIGHT_TOP:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case GRAVITY_RIGHT_BOTTOM:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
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
        // Pause queues a sendEvent call and resume re-registers the callback; both run on the
        // impl's worker thread.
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
