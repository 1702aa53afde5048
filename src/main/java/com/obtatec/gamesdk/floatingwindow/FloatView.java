/*
 * Provides the floating icon itself: touches go through a GestureDetector, where a tap toggles the
 * popup, a drag moves the window through FloatManager, and a release restores normal size next to
 * the side its x lies on. An idle timer posted through FloatingWindowService docks the icon to the
 * screen edge with an edge image; movement and closing the popup restart it, and opening the popup
 * cancels it. The images come in plain and unread-hint sets, reloaded whenever event 9 arrives.
 * Drag positions are computed from the window position saved in onDown plus the finger's raw
 * movement since then.
 */
package com.obtatec.gamesdk.floatingwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;

import com.obtatec.gamesdk.antictiontip.AddtictionTipManager;
import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.listener.GameListener;
import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.notice.NoticeManager;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

/**
 * @Description: 浮动窗的容器，负责处理手势，应用Pop显示，浮动窗状态切换
 */
public class FloatView extends Button {
    private GestureDetector mGestureDetector;
    private PopupManager mPopupManager;
    private FloatManager mFloatManager;
    private int mInitWindowX;// 手势开始（滑动、点击、消失等）时x坐标
    private int mInitWindowY;
    /**
     * Reloaded by setDrawable; mDefault, mLeftEdge and mRightEdge switch to hint images while
     * UnreadStatusManager reports that a hint is needed.
     */
    private Drawable mPressed;
    private Drawable mDefault;
    private Drawable mLeftEdge;
    private Drawable mRightEdge;

    /**
     * Delay given to FloatingWindowService.postDelayed before an idle float docks.
     */
    private static final long CHANGE_SHAPE_DELAY = 3000;

    public FloatView(Context context) {
        super(context);
        init(context);
        // The timer starts at construction; FloatManager.showFloat posts it again, replacing this
        // one.
        postGoEdgeRunnable();
    }

    private void init(Context context) {
        setDrawable();
        mGestureDetector = new GestureDetector(context, new FloatGestureListener());
        mPopupManager = PopupManager.getInstance();
        mFloatManager = FloatManager.getInstance();
        setBackgroundDrawable(mDefault);
        
        // 9: unread status changed, refresh the float icon
        GameListenerManager.addListener(new GameListener(){
            @Override
            public void onEvent(final int key, Object... params) {
                GamePlatformInner.post(new Runnable() {
                    @Override
                    public void run() {
                        // The images are reloaded and the background is chosen from the current
                        // mode, so a docked float keeps its edge shape while the hint changes.
                        switch (key) {
                        case 9:
                            setDrawable();
                            if (mFloatManager.isEdgedMode()) {
                                if (mFloatManager.isLeft()) {
                                    setBackgroundDrawable(mLeftEdge);
                                } else {
                                    setBackgroundDrawable(mRightEdge);
                                }
                            } else {
                                setBackgroundDrawable(mDefault);
                            }
                            break;
                        }
                    }
                });
            }}, 9);
    }
    
    private void setDrawable() {
        mPressed = Util.getDrawable("game_float_pressed.png");
        if (UnreadStatusManager.needShowFloatHint()) {
            mDefault = Util.getDrawable("game_float_hint.png");
            mLeftEdge = Util.getDrawable("game_float_hide_left_hint.png");
            mRightEdge = Util.getDrawable("game_float_hide_right_hint.png");
        } else {
            mDefault = Util.getDrawable("game_float_normal.png");
            mLeftEdge = Util.getDrawable("game_float_hide_left.png");
            mRightEdge = Util.getDrawable("game_float_hide_right.png");
        }
    }

    private Runnable mGoEdgeRunnale = new Runnable() {
        @Override
        public void run() {
            goEdge();
        }
    };

    /**
     * Removing first means repeated calls restart the delay instead of queuing several docks.
     */
    public void postGoEdgeRunnable() {
        removeGoEdgeRunnable();
        FloatingWindowService.postDelayed(mGoEdgeRunnale, CHANGE_SHAPE_DELAY);
    }

    public void removeGoEdgeRunnable() {
        FloatingWindowService.removeCallbacks(mGoEdgeRunnale);
    }

    /**
     * The edge image is set before FloatManager shrinks and moves the window, and setFloatEdging
     * also raises event 10.
     */
    private void goEdge() {
        setEdgedBackground();
        mFloatManager.setFloatEdging();
    }

    private void setEdgedBackground() {
        if (mFloatManager.isLeft()) {
            setBackgroundDrawable(mLeftEdge);
        } else {
            setBackgroundDrawable(mRightEdge);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // hasResult is never changed, so this method returns false in every path.
        boolean hasResult = false;
        // While a notice is showing, touches are ignored entirely.
        if (NoticeManager.getInstance().isNoticeShowing()) {
            return hasResult;
        }
        if (mGestureDetector == null || event == null) {
            return hasResult;
        }
        // Of this listener's callbacks only onSingleTapUp returns true, so a tap or any ACTION_UP,
        // such as the end of a drag, restores normal size; a drag released at x = 100 on a
        // 1080-wide screen counts as right and lands at x = 540 - margin.
        boolean actionConsumed = mGestureDetector.onTouchEvent(event);
        if (actionConsumed) {
            setFloatNormalState();
        } else {
            boolean actionUp = event.getAction() == MotionEvent.ACTION_UP;
            if (actionUp) {
                setFloatNormalState();
            }
        }
        return hasResult;
    }

    /**
     * Closes the popup and returns to normal size and the default image, but leaves the position
     * alone.
     */
    public void setHidePopupState() {
        mPopupManager.changeVisiable(false);
        updateFloatNormalSize();
        setBackgroundDrawable(mDefault);
    }

    private void updateFloatNormalSize() {
        mFloatManager.updateFloatNormalSize();
    }

    /**
     * Also hides the AddtictionTipManager popup before the float moves back from the edge.
     */
    private void setFloatNormalState() {
        AddtictionTipManager.getInstance().hidePopup();
        mFloatManager.setFloatNormalState();
    }

    /**
     * Only while the float is shown: re-applies the current mode so x is recomputed from the
     * screen width reported after the change, then passes the change on to the popup and tip
     * managers.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mFloatManager.mIsFloatShow) {
            if (mFloatManager.isEdgedMode()) {
                goEdge();
            } else {
                setFloatNormalState();
            }
            mPopupManager.onConfigurationChanged();
            AddtictionTipManager.getInstance().onConfigurationChanged();
        }
    }

    private class FloatGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mPopupManager.switchVisiable();
            if (mPopupManager.isVisiable()) {
                setBackgroundDrawable(mPressed);
                updateFloatNormalSize();
                FloatingWindowService.removeCallbacks(mGoEdgeRunnale);
                StatisHelper.get().send("悬浮窗", "点击悬浮窗", "悬浮窗状态", "展开");
            } else {
                setBackgroundDrawable(mDefault);
                postGoEdgeRunnable();
                StatisHelper.get().send("悬浮窗", "点击悬浮窗", "悬浮窗状态", "收起");
            }
            mPopupManager.onVisiableSwitched();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Movement is measured from the down event rather than added up per scroll step: a
            // float saved at x = -500 and dragged 120 px right goes to -380.
            int moveDistanceX = (int) (e2.getRawX() - e1.getRawX());
            int moveDistanceY = (int) (e2.getRawY() - e1.getRawY());
            int realWindowX = mInitWindowX + moveDistanceX;
            int realWindowY = mInitWindowY + moveDistanceY;
            mFloatManager.movefloat(realWindowX, realWindowY);
            resetStateIfNeed(moveDistanceX, moveDistanceY);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int moveDistanceX = (int) (e2.getRawX() - e1.getRawX());
            int moveDistanceY = (int) (e2.getRawY() - e1.getRawY());
            resetStateIfNeed(moveDistanceX, moveDistanceY);
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Saves the window position that onScroll adds the finger movement to.
            mInitWindowX = mFloatManager.getFloatX();
            mInitWindowY = mFloatManager.getFloatY();
            return false;
        }

        /**
         * Any nonzero movement closes the popup and restarts docking; zero movement leaves both
         * alone.
         */
        private void resetStateIfNeed(int moveDistanceX, int moveDistanceY) {
            boolean moved = (moveDistanceX != 0) || (moveDistanceY != 0);
            if (moved) {
                setHidePopupState();
                postGoEdgeRunnable();
            }
        }
    };
}
