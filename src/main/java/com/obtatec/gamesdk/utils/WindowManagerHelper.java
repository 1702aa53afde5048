/*
 * Process-wide singleton wrapping the system WindowManager, taken from FloatingWindowService's
 * application context, for adding, updating and removing overlay windows. Each view added without
 * an exception is recorded in a list so isViewExist can report whether it is attached; exceptions
 * from the window manager are swallowed and leave the list unchanged. The static factories build
 * system-alert layout params, with and without focus.
 */
package com.obtatec.gamesdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import java.util.ArrayList;

public class WindowManagerHelper {
    /**
     * Passed as anim to keep the window's default animations.
     */
    public static final int NO_ANIM_FLAG = -1;

    private static WindowManagerHelper sInstance;

    private WindowManager mWindowManager;
    private ArrayList<View> mAddViewList;

    private Context mContext;

    /**
     * FloatingWindowService's context must exist when getInstance is first called; the window
     * manager is fetched once and kept.
     */
    private WindowManagerHelper() {
        mAddViewList = new ArrayList<View>();
        mContext = FloatingWindowService.getAppContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized WindowManagerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WindowManagerHelper();
        }
        return sInstance;
    }

    public void removeView(View view) {
        try {
            // The list entry is dropped only after this removal succeeds; removing a view that is
            // not attached throws, and the exception is swallowed.
            mWindowManager.removeView(view);
            if (mAddViewList.contains(view)) {
                mAddViewList.remove(view);
            }
        } catch (Exception e) {
        }
    }

    public void addView(View view, LayoutParams params) {
        try {
            mWindowManager.addView(view, params);
            // Guards against a duplicate entry if the same view is added again.
            if (!mAddViewList.contains(view)) {
                mAddViewList.add(view);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves the tracking list alone; an update on a view that is not attached fails silently.
     */
    public void updateView(View view, LayoutParams params) {
        try {
            mWindowManager.updateViewLayout(view, params);
        } catch (Exception e) {
        }
    }

    public boolean isViewExist(View view) {
        return mAddViewList.contains(view);
    }

    public static LayoutParams createWindowParams(int width, int height, int anim) {
        LayoutParams params = new LayoutParams();
        params.type = LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable keeps key input with the app below, and not touch modal lets touches
        // outside the window reach the windows behind it.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = width;
        params.height = height;
        if (anim != NO_ANIM_FLAG) {
            params.windowAnimations = anim;
        }
        return params;
    }

    /**
     * Leaves flags at 0, so this window can take focus and key input, for example for text entry.
     */
    public static LayoutParams createFocusableWindowParams(int width, int height, int anim) {
        LayoutParams params = new LayoutParams();
        params.type = LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        params.width = width;
        params.height = height;
        if (anim != NO_ANIM_FLAG) {
            params.windowAnimations = anim;
        }
        return params;
    }
}
