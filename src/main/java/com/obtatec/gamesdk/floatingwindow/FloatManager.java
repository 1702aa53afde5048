/*
 * Manages the one floating icon window: creates the FloatView and its layout params on first show,
 * and adds, updates and removes the view through WindowManagerHelper. Position and size live only
 * in mFloatParams; the code treats x and y as offsets from the screen centre, clamping them to
 * half the screen and reading x < 0 as the left side. The float has a normal square size and a
 * smaller edge size, and edge mode is derived by comparing the width. FloatView drives dragging,
 * docking and restoring; clearFloatView keeps the view and params, while exit drops them so the
 * next show recomputes the start position.
 */
package com.obtatec.gamesdk.floatingwindow;

import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gamesdk.utils.WindowManagerHelper;
import com.obtatec.gsp.common.GnCommonConfig;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

public class FloatManager {
    /**
     * Guards showFloat against adding the view twice and dismissFloat against removing a view that
     * is not added; FloatView also reads it.
     */
    public boolean mIsFloatShow = false;
    private static FloatManager sInstance = null;
    private WindowManager.LayoutParams mFloatParams = null;
    private Context mContext = null;
    private FloatView mFloatView = null;
    private WindowManagerHelper mWindowHelper = null;
    
    private FloatManager() {
        mContext = FloatingWindowService.getAppContext();
        mWindowHelper = WindowManagerHelper.getInstance();
    }

    public static FloatManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatManager();
        }
        return sInstance;
    }

    /**
     * Params are built only the first time, so a float dismissed and shown again returns to where
     * it was left.
     */
    public void showFloat() {
        if (mIsFloatShow) {
            return;
        }
        
        if (mFloatView == null) {
            mFloatView = new FloatView(mContext);
        }
        
        if (mFloatParams == null) {
            createFloatParams();
        }
        
        mWindowHelper.addView(mFloatView, mFloatParams);
        mIsFloatShow = true;
        
        // Restarts the docking timer; postGoEdgeRunnable first drops the one posted by the
        // FloatView constructor.
        mFloatView.postGoEdgeRunnable();
    }

    private void createFloatParams() {
        mFloatParams = WindowManagerHelper.createWindowParams(
                                                    R.dimen.float_size, 
                                                    R.dimen.float_size, 
                                                    WindowManagerHelper.NO_ANIM_FLAG);
        mFloatParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        
        calcInitLocation();
    }

    private void calcInitLocation() {
        Rect outSize = Util.getScreenRect();
        int width = outSize.width(), height = outSize.height();
        // The defaults match LEFT_BOTTOM and stay in force for any model the switch does not list.
        int xRate = -1, yRate = 1;
        switch (GnCommonConfig.sOriginPositionModel) {
        case LEFT_TOP:
            xRate = -1;
            yRate = -1;
            break;
        case RIGHT_BOTTOM:
            xRate = 1;
            yRate = 1;
            break;
        case LEFT_BOTTOM:
            xRate = -1;
            yRate = 1;
            break;
        case RIGHT_TOP:
            xRate = 1;
            yRate = -1;
        }
        // Worked example with a 1080-wide screen and the RIGHT model: x = 540 - margin. The margin
        // always points inward, away from the chosen edges.
        mFloatParams.x = (width / 2 - R.dimen.float_margin) * xRate;
        // With a 1920-tall screen and a TOP model, y = -(960 - margin), so the vertical margin
        // also points inward.
        mFloatParams.y = (height / 2 - R.dimen.float_margin) * yRate;
    }

    /**
     * Docks with margin 0: on a 1080-wide screen a float on the left goes to x = -540, and one on
     * the right to 540.
     */
    public void setFloatEdging() {
        setFloatEdgeSize();
        setFloatPos(0);
        // The float is docked: a tip held back until now may show.
        GameListenerManager.onEvent(10);
    }

    /**
     * Stays on the same side, inset by float_margin; y is left unchanged.
     */
    public void setFloatNormalState() {
        setFloatNormalSize();
        setFloatPos(R.dimen.float_margin);
    }

    private void setFloatEdgeSize() {
        mFloatParams.width = R.dimen.float_edge_width;
        mFloatParams.height = R.dimen.float_edge_height;
    }

    private void setFloatNormalSize() {
        mFloatParams.width = R.dimen.float_size;
        mFloatParams.height = R.dimen.float_size;
    }

    /**
     * The side is decided by isLeft at call time and only x changes, then the window is updated.
     */
    private void setFloatPos(int noEdgeMarginX) {
        Rect outSize = Util.getScreenRect();
        int width = outSize.width();
        if (isLeft()) {
            mFloatParams.x = (-width / 2) + noEdgeMarginX;
        } else {
            mFloatParams.x = (width / 2) - noEdgeMarginX;
        }
        mWindowHelper.updateView(mFloatView, mFloatParams);
    }

    /**
     * Clamps the drag target to the screen: on 1080 by 1920, (700, -1200) becomes (540, -960).
     */
    public void movefloat(int x, int y) {
        Rect outSize = Util.getScreenRect();
        int width = outSize.width(), height = outSize.height();
        mFloatParams.x = getRealValue(x, -width / 2, width / 2);
        mFloatParams.y = getRealValue(y, -height / 2, height / 2);
        mWindowHelper.updateView(mFloatView, mFloatParams);
    }

    private int getRealValue(int x, int min, int max) {
        return Math.min(Math.max(x, min), max);
    }


    public void updateFloatNormalSize() {
        setFloatNormalSize();
        mWindowHelper.updateView(mFloatView, mFloatParams);
    }

    /**
     * Also hides the popup, so it does not stay open after the float is removed.
     */
    public void dismissFloat() {
        if (mIsFloatShow) {
            mWindowHelper.removeView(mFloatView);
            mIsFloatShow = false;
            PopupManager.getInstance().changeVisiable(false);
        }
    }

    /**
     * With no params yet the float counts as left; x = 0 counts as right.
     */
    public boolean isLeft() {
        return ((mFloatParams == null) || (mFloatParams.x < 0));
    }

    public int getFloatY() {
        return mFloatParams.y;
    }

    public int getFloatX() {
        return mFloatParams.x;
    }

    public void resetFloat() {
        mFloatView.setHidePopupState();
    }

    /**
     * Edge mode is not stored separately; it is read from the current width.
     */
    public boolean isEdgedMode() {
        return mFloatParams != null && R.dimen.float_edge_width == mFloatParams.width;
    }

    /**
     * Cancels the docking timer and hides the float but keeps view and params, so the next
     * showFloat reuses the last position.
     */
    public void clearFloatView() {
        if(mFloatView != null) {
            mFloatView.removeGoEdgeRunnable();
            dismissFloat();
            mIsFloatShow = false;
        }
    }

    /**
     * Dropping view and params makes the next showFloat build a new view and place it again from
     * the configured origin model.
     */
    public void exit() {
        try {
            mFloatView.removeGoEdgeRunnable();
            dismissFloat();
            mIsFloatShow = false;
            mFloatView = null;
            mFloatParams = null;
        } catch (Exception e) {
        }
    }
}
