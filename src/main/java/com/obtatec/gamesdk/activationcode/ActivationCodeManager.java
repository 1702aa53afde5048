/*
 * Keeps one shared instance that decides, from server JSON, whether to offer an activation code
 * for the current activity, and moves a floating code view through building, showing, receiving,
 * hiding and teardown. parseActivationCodeInfo reads codeStatus and activityId;
 * checkActivationCodeInfo then filters by status and by per-account preference records (code
 * already received, given up three or more times, limit status already shown), and only then posts
 * init to build ActivationCodeView. showActivationCodeIfNeed attaches the built view to the
 * window, and immeReceiveActivationCode switches it to the receiving state before the network
 * request. Preference keys are prefixed with Constant.sAccount, so every record is kept per
 * account. exit resets all view state, so a later init starts over.
 */
package com.obtatec.gamesdk.activationcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.floatingwindow.FloatManager;
import com.obtatec.gamesdk.net.NetworkUtil;
import com.obtatec.gamesdk.utils.Constant;
import com.obtatec.gamesdk.utils.PreferenceManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gamesdk.utils.WindowManagerHelper;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;
import com.obtatec.gsp.service.account.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActivationCodeManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile ActivationCodeManager sInstance = null;
    private ActivationCodeView mActivationCodeView;
    private ActivationCodeAmimationView mAnimationView;
    private Context mContext;
    public static final String GAME_HALL_PACKAGE_NAME = "gn.com.android.gamehall";
    public static final String ACTION_GAME_HALL_HOME_PAGE = "gn.com.android.gamehall.action.HOME";
    public static final String ACTION_GAME_HALL_GIFT_LIST = "gn.com.android.gamehall.action.GIFT_LIST";
    /**
     * True from the moment this class adds or updates the code view in the window until
     * hideActivationCode removes it; it keeps showActivationCodeIfNeed from adding the view twice.
     */
    private boolean mIsCodeShow;
    private boolean mIsInit;
    private WindowManagerHelper mWindowHelper;
    /**
     * Set by dismissActivationCode to block showing and receiving until init clears it again.
     */
    private boolean mIsCodeDismiss;
    private boolean mIsReceivedCode = false;
    /**
     * Activity id from the last parsed server JSON; it is the value written to the received and
     * given-up preference records, and it goes back to 0 in clearActivationCodeView.
     */
    private int mActivityId;
    /**
     * Suffixes appended to Constant.sAccount, so each account keeps its own set of records.
     */
    private static final String PREF_KEY_GIVEUP_TIMES = "_giveupTimes";
    private static final String PREF_KEY_LIMIT_ACTIVITY_ID_CODE_NOT_ENOUGH = "_codeNotEnoughActivityId";
    private static final String PREF_KEY_LIMIT_ACTIVITY_ID_VIP_NOT_ENOUT = "_vipNotEnoutghActivityId";
    private static final String PREF_KEY_ACTIVITY_ID_GIVE_UP = "_giveupActivityId";
    private static final String PREF_KEY_ACTIVIT_ID_HAD_RECEIVED_CODE = "_receivedActivityId";
    /**
     * Receive-side statuses 1 to 9, passed to ActivationCodeView.checkReceiveStatus; they are a
     * separate numbering from the server statuses below.
     */
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_HAS_RECEIVED = 1;
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_BE_RECEIVED_OVER = 2;
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_ACTIVITY_FINISHED = 3;
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_NOT_LOGIN = 4;
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_VIP_NOT_ENOUGH = 5;
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_CODE_FAIL = 6;
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_RECEIVING = 7;
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_TIMEOUT = 8;
    public static final int ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_SUCCESS = 9;
    /**
     * Server statuses checked in checkActivationCodeInfo; only -1 and 1 to 6 are accepted there,
     * and 0 is rejected.
     */
    public static final int ACTICATION_CODE_SERVER_STATUS_CAN_RECEIVE = 1;
    public static final int ACTICATION_CODE_SERVER_STATUS_BE_RECEIVED_OVER = 2;
    public static final int ACTICATION_CODE_SERVER_STATUS_VIP_NOT_ENOUGH = 3;
    public static final int ACTICATION_CODE_SERVER_STATUS_HAS_RECEIVED = 4;
    public static final int ACTICATION_CODE_SERVER_STATUS_ACTIVITY_FINISHED = 5;
    public static final int ACTICATION_CODE_SERVER_STATUS_NOT_LOGIN = 6;
    public static final int ACTICATION_CODE_SERVER_STATUS_ILLEGAL_PARAMETER = -1;

    /**
     * The context is whatever FloatingWindowService.getAppContext returns on the first getInstance
     * call; later calls reuse it.
     */
    private ActivationCodeManager() {
        // private constructor
        mContext = FloatingWindowService.getAppContext();
        mWindowHelper = WindowManagerHelper.getInstance();
    }

    public static ActivationCodeManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivationCodeManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivationCodeManager();
                }
            }
        }
        return sInstance;
    }

    public void setIsReceivedCode(boolean isReceivedCode) {
        mIsReceivedCode = isReceivedCode;
    }

    public boolean isReceivedCode() {
        return mIsReceivedCode;
    }

    public void setCrossIconVisibility(int visibility) {
        if (mActivationCodeView != null) {
            mActivationCodeView.setCrossIconVisibility(visibility);
        }
    }

    public void setActivityIdHadReceivedCode() {
        // Stores the current mActivityId, so it must run after parseActivationCodeInfo has set
        // that id; from then on checkActivationCodeInfo skips this activity.
        PreferenceManager.putInt(Constant.sAccount + PREF_KEY_ACTIVIT_ID_HAD_RECEIVED_CODE, mActivityId);
    }

    public int getActivityIdHadReceivedCode() {
        return PreferenceManager.getInt(Constant.sAccount + PREF_KEY_ACTIVIT_ID_HAD_RECEIVED_CODE, 0);
    }

    /**
     * Counts repeated give-ups for one activity. If the stored activity id differs from the
     * current one, the count restarts at 1 and the new id is stored; otherwise the stored count
     * goes up by one. Example: id 7 stored with count 2, giving up on 7 again makes 3, and
     * checkActivationCodeInfo stops offering 7; giving up on id 8 next sets the count to 1 and the
     * id to 8.
     */
    public void addGiveupReceiveTimes() {
        // 将放弃领取的激活码信息通过sp保存下来
        int giveupActivityId = PreferenceManager.getInt(Constant.sAccount + PREF_KEY_ACTIVITY_ID_GIVE_UP, 0);
        int giveUpTimes = 0;
        if (giveupActivityId != mActivityId) {
            giveUpTimes++;
            PreferenceManager.putInt(Constant.sAccount + PREF_KEY_GIVEUP_TIMES, giveUpTimes);
            PreferenceManager.putInt(Constant.sAccount + PREF_KEY_ACTIVITY_ID_GIVE_UP, mActivityId);
        } else {
            giveUpTimes = PreferenceManager.getInt(Constant.sAccount + PREF_KEY_GIVEUP_TIMES, 0);
            giveUpTimes++;
            PreferenceManager.putInt(Constant.sAccount + PREF_KEY_GIVEUP_TIMES, giveUpTimes);
        }
    }

    /**
     * Resetting the stored id to 0 means it can never match an activity, since
     * checkActivationCodeInfo only goes on with ids above 0.
     */
    public void clearGiveupReceiveTimes() {
        PreferenceManager.putInt(Constant.sAccount + PREF_KEY_GIVEUP_TIMES, 0);
        PreferenceManager.putInt(Constant.sAccount + PREF_KEY_ACTIVITY_ID_GIVE_UP, 0);
    }

    public int getGiveupReceiveActivityId() {
        return PreferenceManager.getInt(Constant.sAccount + PREF_KEY_ACTIVITY_ID_GIVE_UP, 0);
    }

    public int getGiveupReceiveTimes() {
        return PreferenceManager.getInt(Constant.sAccount + PREF_KEY_GIVEUP_TIMES, 0);
    }

    public int getCurrActivityId() {
        return mActivityId;
    }

    // 立即领取激活码
    public void immeReceiveActivationCode() {
        // Locks the same monitor as init and showActivationCodeIfNeed, so the view cannot be built
        // or shown halfway through this check.
        synchronized (sInstance) {
            if (mIsInit && mActivationCodeView != null && !mIsCodeDismiss) {
                // 首先把状态改为正在领取，并显示正在领取的状态
                showActivationCode(ACTIVATION_CODE_RECEIVE_STATUS_RECEIVING);
                // After a 1000 ms delay, a missing network puts the view into the timeout state,
                // which shows a retry button, and shows a toast; otherwise the request is handed
                // to NetworkUtil.receiveActivationCodeFromNet.
                FloatingWindowService.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!Util.hasNetwork()) {
                            ActivationCodeManager.getInstance().onReceiveActivationCodeTimeOut();
                            Toast.makeText(GamePlatformInner.getAppContext(), "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        NetworkUtil.receiveActivationCodeFromNet();
                    }
                }, 1000);
            }
        }
    }

    // 展示动画效果
    public void showGiftAnimation() {
        if (mIsInit) {
            startAnim();
        }
    }

    /**
     * Builds full-screen window params of the TYPE_PRIORITY_PHONE type. The animation view is
     * removed first if it is already attached, so it is never added twice; the params are returned
     * so startAnim can compute its offsets.
     */
    private LayoutParams addAnimationView() {
        final LayoutParams windowParams = WindowManagerHelper.createWindowParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, WindowManagerHelper.NO_ANIM_FLAG);
        windowParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
        if (mWindowHelper.isViewExist(mAnimationView)) {
            mWindowHelper.removeView(mAnimationView);
        }
        mWindowHelper.addView(mAnimationView, windowParams);
        return windowParams;
    }

    /**
     * Creates the animation view lazily, reattaches it and animates it toward the floating icon.
     * The end point is the icon position minus the window origin; example: icon at (900, 300) and
     * window params at (0, 0) give an end point of (900, 300).
     */
    public void startAnim() {
        if (mAnimationView == null) {
            mAnimationView = new ActivationCodeAmimationView(mContext);
        }
        final LayoutParams windowParams = addAnimationView();
        final FloatManager floatManager = FloatManager.getInstance();
        int floatX = floatManager.getFloatX();
        int floatY = floatManager.getFloatY();
        int endX = floatX - windowParams.x;
        int endY = floatY - windowParams.y;
        mAnimationView.startAnim(endX, endY);
    }

    /**
     * Empty input or malformed JSON returns without any change. A missing codeStatus reads as 0
     * through optInt, and checkActivationCodeInfo rejects 0; mActivityId is still overwritten in
     * that case.
     */
    public void parseActivationCodeInfo(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return;
        }
        int codeStatus = -1;
        try {
            JSONObject json = new JSONObject(extraJson);
            codeStatus = json.optInt("codeStatus");

            mActivityId = json.optInt("activityId");
        } catch (JSONException e) {
            return;
        }
        // 检查激活码数据,并判断是否应该展示激活码界面
        checkActivationCodeInfo(codeStatus, extraJson);
    }

    private void checkActivationCodeInfo(int codeStatus, final String extraJson) {
        LogUtil.d("cyTest", "codeStatus:" + codeStatus + ", mActivityId:" + mActivityId);
        // 参数错误,直接return
        if (codeStatus < ACTICATION_CODE_SERVER_STATUS_ILLEGAL_PARAMETER
                || codeStatus > ACTICATION_CODE_SERVER_STATUS_NOT_LOGIN
                || codeStatus == 0) {
            LogUtil.w("cyTest", "server return codeStatus error! codeStatus:" + codeStatus);
            return;
        }

        // Status 6 only asks the game hall to log in and builds no view; statuses 4, 5 and -1 do
        // nothing at all. Only 1, 2 and 3 reach the checks below.
        if (codeStatus == ACTICATION_CODE_SERVER_STATUS_NOT_LOGIN) {
            // 如果游戏中心没有登录，则发送广播让其登录
            LogUtil.w("cyTest", "no login gamehall!");
            NetworkUtil.sendBroadcastToLogonGameHall();
        } else if (codeStatus != ACTICATION_CODE_SERVER_STATUS_HAS_RECEIVED
                && codeStatus != ACTICATION_CODE_SERVER_STATUS_ACTIVITY_FINISHED
                && codeStatus != ACTICATION_CODE_SERVER_STATUS_ILLEGAL_PARAMETER) {
            // 登录状态下并且验证参数通过
            if (mActivityId <= 0) {
                LogUtil.w("cyTest", "Activity id is error! mActivityId:" + mActivityId);
                return;
            }

            // The two limit statuses are offered once per activity: the first time, the id is
            // stored and the flow goes on; later calls with the same id return. Example: status 2
            // for id 12 with 0 stored stores 12 and builds the view, and the next status 2 for id
            // 12 stops here.
            if (codeStatus == ACTICATION_CODE_SERVER_STATUS_BE_RECEIVED_OVER) {
                // 获取上一次保存ActivityId
                int preActivityId = PreferenceManager.getInt(
                        Constant.sAccount + PREF_KEY_LIMIT_ACTIVITY_ID_CODE_NOT_ENOUGH, 0);
                if (preActivityId == mActivityId) {
                    return;
                }
                // 保存此ActivityId
                PreferenceManager.putInt(Constant.sAccount + PREF_KEY_LIMIT_ACTIVITY_ID_CODE_NOT_ENOUGH, mActivityId);
            }

            if (codeStatus == ACTICATION_CODE_SERVER_STATUS_VIP_NOT_ENOUGH) {
                // 获取上一次保存ActivityId
                int preActivityId = PreferenceManager.getInt(Constant.sAccount + PREF_KEY_LIMIT_ACTIVITY_ID_VIP_NOT_ENOUT, 0);
                if (preActivityId == mActivityId) {
                    return;
                }
                // 保存此ActivityId
                PreferenceManager.putInt(Constant.sAccount + PREF_KEY_LIMIT_ACTIVITY_ID_VIP_NOT_ENOUT, mActivityId);
            }

            // Skips the view when the user gave up on this activity at least three times or
            // already received its code.
            boolean isReceived = (getGiveupReceiveActivityId() == mActivityId && getGiveupReceiveTimes() >= 3)
                    || getActivityIdHadReceivedCode() == mActivityId;
            if (!isReceived) {
                initActivationCodeView(extraJson);
            }
        }
    }

    /**
     * Building is posted through FloatingWindowService rather than done on the calling thread.
     */
    private void initActivationCodeView(final String extraJson) {
        FloatingWindowService.post(new Runnable() {
            @Override
            public void run() {
                init(extraJson);
            }
        });
    }

    /**
     * Ignored when the reply is empty or no code view has been built yet.
     */
    public void parseReceivedActivationCodeJson(final String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return;
        }
        FloatingWindowService.post(new Runnable() {

            @Override
            public void run() {
                if (mActivationCodeView == null) {
                    return;
                }
                mActivationCodeView.setReceivedActivationCodeData(extraJson);
            }
        });
    }

    public void onReceiveActivationCodeTimeOut() {
        if (mActivationCodeView != null) {
            mActivationCodeView.checkReceiveStatus(ACTIVATION_CODE_RECEIVE_STATUS_TIMEOUT);
        }
    }

    /**
     * The view is built only once; a later init with new JSON keeps the old view and its data
     * until clearActivationCodeView sets it to null. Clearing the dismiss flag allows showing
     * again.
     */
    public void init(String json) {
        synchronized (sInstance) {
            if (mActivationCodeView == null) {
                mActivationCodeView = new ActivationCodeView(mContext, json);
            }
            mIsCodeDismiss = false;
            mIsInit = true;
        }
    }

    /**
     * Updates the window if the view is already attached and adds it otherwise, so the same view
     * is never added twice.
     */
    private void showActivationCode() {
        mIsCodeShow = true;
        LayoutParams windowParams = WindowManagerHelper.createWindowParams(
                R.dimen.activation_code_view_width,
                R.dimen.activation_code_view_height,
                WindowManagerHelper.NO_ANIM_FLAG);
        windowParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
        if (mWindowHelper.isViewExist(mActivationCodeView)) {
            mWindowHelper.updateView(mActivationCodeView, windowParams);
        } else {
            mWindowHelper.addView(mActivationCodeView, windowParams);
        }
    }

    /**
     * Assumes mActivationCodeView is not null; its only caller checks that first.
     */
    private void showActivationCode(int activationCodeStatus) {
        mIsCodeShow = true;
        mActivationCodeView.checkReceiveStatus(activationCodeStatus);
        LayoutParams windowParams = WindowManagerHelper.createWindowParams(
                R.dimen.activation_code_view_width,
                R.dimen.activation_code_view_height,
                WindowManagerHelper.NO_ANIM_FLAG);
        windowParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
        if (mWindowHelper.isViewExist(mActivationCodeView)) {
            mWindowHelper.updateView(mActivationCodeView, windowParams);
        } else {
            mWindowHelper.addView(mActivationCodeView, windowParams);
        }
    }

    /**
     * Shows at most once per init, because mIsCodeShow stays true until hideActivationCode.
     */
    public void showActivationCodeIfNeed() {
        synchronized (sInstance) {
            if (mIsInit && mActivationCodeView != null && !mIsCodeShow && !mIsCodeDismiss) {
                showActivationCode();
            }
        }
    }

    public void dismissAnimationView() {
        if (mAnimationView != null) {
            mWindowHelper.removeView(mAnimationView);
        }
    }

    /**
     * Unlike hideActivationCode, this also blocks showActivationCodeIfNeed and
     * immeReceiveActivationCode until the next init.
     */
    public void dismissActivationCode() {
        hideActivationCode();
        mIsCodeDismiss = true;
    }

    public void hideActivationCode() {
        if (mActivationCodeView != null) {
            mWindowHelper.removeView(mActivationCodeView);
            mIsCodeShow = false;
        }
    }

    public boolean isCodeShowing() {
        return mIsCodeShow;
    }

    /**
     * Setting the view to null makes the next init build a fresh view from its own JSON, and
     * mActivityId goes back to 0.
     */
    public void clearActivationCodeView() {
        dismissActivationCode();
        mIsCodeShow = false;
        mIsCodeDismiss = true;
        mActivationCodeView = null;
        mActivityId = 0;
    }

    /**
     * Full teardown: with mIsInit false, showing, receiving and the gift animation all do nothing
     * until init runs again.
     */
    public void exit() {
        clearActivationCodeView();
        dismissAnimationView();
        mAnimationView = null;
        mIsInit = false;
        mIsReceivedCode = false;
    }

}
