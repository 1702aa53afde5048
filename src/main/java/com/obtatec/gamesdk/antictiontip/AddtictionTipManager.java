/*
 * Schedules and shows a timed anti-addiction popup next to the floating window.
 * parseAntiAdditionInfo starts everything: when the response has openStatus "1" and a positive
 * timeInterval, init builds the view, registers TipBroadcastReceiver and sets an elapsed-realtime
 * alarm for that many hours. Each alarm either shows the popup at once or sets mIsNeedShow, then
 * re-arms itself; a game listener shows a pending popup on the next game event. A shown popup is
 * placed beside the floating ball and removed after TIP_SHOW_TIME or on a close click, and exit
 * undoes the setup.
 */
package com.obtatec.gamesdk.antictiontip;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.floatingwindow.FloatManager;
import com.obtatec.gamesdk.listener.GameListener;
import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gamesdk.utils.WindowManagerHelper;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import org.json.JSONException;
import org.json.JSONObject;

public class AddtictionTipManager {
    public static final String ACTION_ADDICTION_TIP_MESSAGE = "com.obtatec.gameservice.ADDICTION_MESSAGE";
    public static final String OPEN = "1";
    /**
     * Milliseconds the popup stays up before mDissmissRunable removes it.
     */
    private static final long TIP_SHOW_TIME = 5000;
    private static AddtictionTipManager sInstance;
    private AddtictionTipView mPopupView;
    /**
     * True from showPopupView until hidePopup, so alarms and rotations know the view is attached.
     */
    public boolean mIsPopupShow = false;
    /**
     * Set when an alarm fires but the popup cannot show yet; cleared once it is shown or on exit.
     */
    public boolean mIsNeedShow = false;
    private WindowManager.LayoutParams mWindowParams;
    private Context mContext;
    private boolean mHasRequested = false;
    private Runnable mDissmissRunable = new Runnable() {
        @Override
        public void run() {
            hidePopup();
        };
    };
    private WindowManagerHelper mWindowHelper = WindowManagerHelper.getInstance();

    private AlarmManager mAlarmManager;
    private PendingIntent mSender;
    private BroadcastReceiver mTipReceiver;
    /**
     * Interval between tips in hours, taken from timeInterval; only values above zero are stored.
     */
    public int mHours;


    private AddtictionTipManager() {
        mContext = FloatingWindowService.getAppContext();
    }

    public static AddtictionTipManager getInstance() {
        if (sInstance == null) {
            sInstance = new AddtictionTipManager();
        }
        return sInstance;
    }

    public void init() {
        // sInstance is already set here because init is only reached through the instance.
        synchronized (sInstance) {
            // The view is kept across repeated init calls and only dropped by exit.
            if (mPopupView == null) {
                mPopupView = new AddtictionTipView(mContext);
            }
            initTipHours();
            addListener();
            mPopupView.setCloseListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hidePopup();
                }
            });
        }
    }
    
    private void addListener() { // 收到该事件时，若有待显示的提示则弹出
        // Every event, whatever its msgType, is a chance to show a deferred tip; the work is
        // posted rather than done in the callback.
        GameListenerManager.addListener(new GameListener() {

            @Override
            public void onEvent(final int msgType, final Object... args) {
                GamePlatformInner.post(new Runnable() {

                    @Override
                    public void run() {
                        if ( mIsNeedShow ) {                
                            showPopupView();
                        }
                    }
                });
            }
        }, 10);
    }

    private void initTipHours() {
        if(mContext != null) {
            mTipReceiver = new TipBroadcastReceiver();
            IntentFilter filters = new IntentFilter();
            filters.addAction(ACTION_ADDICTION_TIP_MESSAGE);
            mContext.registerReceiver(mTipReceiver, filters);
            Intent intent = new Intent();
            intent.setAction(ACTION_ADDICTION_TIP_MESSAGE);
            // The same PendingIntent is later passed to cancel, so cancelTip can match and remove
            // this alarm.
            mSender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            rescheduleAlarm();
        }

    }

    private void rescheduleAlarm() {
        long firstTime = SystemClock.elapsedRealtime();
        if(mAlarmManager == null) {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            // From KitKat on, set may be delayed by the system, so setExact keeps the interval;
            // e.g. mHours 2 fires 7,200,000 ms after now. ELAPSED_REALTIME does not wake a
            // sleeping device.
            mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME,firstTime+mHours*3600000L, mSender);
        } else {
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME,firstTime+mHours*3600000L, mSender);
        }
    }

    private void cancelTip() {
        if(mAlarmManager != null) {
            mAlarmManager.cancel(mSender);
        }
    }

    public void onConfigurationChanged() {
        if (mIsPopupShow) {
            // After a rotation the screen width changes, so both the side layout and the x offset
            // are recomputed.
            mPopupView.update(FloatManager.getInstance().isLeft());
            changeWindowParams();
            mWindowHelper.updateView(mPopupView, mWindowParams);
        }
    }

    public void showPopupView() {
        if (mWindowParams == null) {
            // Params are built once and reused; changeWindowParams needs them non-null.
            createPopupParams();
        }
        changeWindowParams();
        mPopupView.update(FloatManager.getInstance().isLeft());
        mWindowHelper.addView(mPopupView, mWindowParams);
        mIsPopupShow = true;
        mIsNeedShow = false;
        // The 5-second removal is queued each time the popup is shown.
        FloatingWindowService.postDelayed(mDissmissRunable, TIP_SHOW_TIME);
    }

    private void createPopupParams() {
        mWindowParams = WindowManagerHelper.createWindowParams(R.dimen.anti_addiction_tip_width, R.dimen.anti_addiction_tip_height,
            android.R.style.Animation_Dialog);
        mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    }

    public void hidePopup() {
        if (mPopupView != null) {
            mWindowHelper.removeView(mPopupView);
            mIsPopupShow = false;
        }
    }

    private void changeWindowParams() {
        mWindowParams.x = getPopupWindowCoordinate(FloatManager.getInstance().isLeft());
        mWindowParams.y = FloatManager.getInstance().getFloatY();
    }

    private int getPopupWindowCoordinate(boolean isLeft) {
        final int screenWidth = Util.getScreenRect().width();
        // x is measured from the screen centre: half the width back to the left edge, plus the
        // margin, half the tip width and half the edge width. With a width of 1000 and those added
        // terms totalling 150, x is -350.
        int x = -screenWidth / 2 + R.dimen.float_margin + R.dimen.anti_addiction_tip_width / 2 + R.dimen.float_edge_width / 2;
        // Mirroring the sign places the popup at the same distance from the right edge.
        x = isLeft ? x : -x;
        return x;
    }

    public void parseAntiAdditionInfo( final String response ) {
        JSONObject  json;
        try {
            json = new JSONObject( response );
        } catch ( final JSONException e ) {
            // Unparsable input leaves mHasRequested false.
            return;
        }
        String openStatus = json.optString( "openStatus" );
        int hours = json.optInt( "timeInterval" );
        // Set before the checks, so a closed or zero-interval reply still counts as requested.
        mHasRequested = true;
        if ( !OPEN.equals( openStatus ) || hours <= 0) {
            return;
        }
        mHours = hours;
        init();
    }

    public static class TipBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows only while the floating window is visible and edged and no popup is up;
            // otherwise the tip waits for the next game event.
            if(FloatManager.getInstance().mIsFloatShow && FloatManager.getInstance().isEdgedMode() && !getInstance().mIsPopupShow) {
                getInstance().showPopupView();
            } else {
                getInstance().mIsNeedShow = true;
            }
            // Each alarm fires once, so the next one is set from the current time.
            getInstance().rescheduleAlarm();
        }
    }

    public boolean isHasRequestData() {
        synchronized (sInstance) {
            return mHasRequested;
        }
    }

    public void exit() {
        // Hidden before mPopupView is cleared, because hidePopup skips a null view.
        hidePopup();
        mIsNeedShow = false;
        mHasRequested = false;
        mPopupView = null;
        cancelTip();
        if (mTipReceiver != null) {
            mContext.unregisterReceiver(mTipReceiver);
            mTipReceiver = null;
        }
    }
}
