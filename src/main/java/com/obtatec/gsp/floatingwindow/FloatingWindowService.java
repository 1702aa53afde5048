/*
 * Background service that decides once per second whether the game's overlay windows are shown or
 * hidden. onCreate runs init, which registers a broadcast receiver and fetches the manager
 * singletons, or stops the service if GamePlatformInner has no app context. onStartCommand then
 * starts a self-repeating runnable on the shared static handler. The runnable checks three things:
 * whether this package owns the top activity, whether the platform account is logged in, and
 * whether the game login flag is set. If all three hold it shows the windows; any failure hides
 * them. onDestroy stops the loop, tears down the managers and unregisters the receiver.
 */
package com.obtatec.gsp.floatingwindow;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.obtatec.gamesdk.activationcode.ActivationCodeManager;
import com.obtatec.gamesdk.antictiontip.AddtictionTipManager;
import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.floatingwindow.FloatManager;
import com.obtatec.gamesdk.net.NetworkUtil;
import com.obtatec.gamesdk.notice.NoticeManager;
import com.obtatec.gamesdk.realname.RealnameManager;
import com.obtatec.gamesdk.ticket.TicketManager;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gamesdk.utils.Constant;
import com.obtatec.gamesdk.utils.LogUtils;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;

public class FloatingWindowService extends Service {

    /**
     * 如果游戏登录了，而且应用在身前，则显示悬浮窗口
     * 如果游戏不在身前，或者平台未登录，则隐藏窗口
     */
    private static final int CHECK_FOCUS_DELAY = 1000;
    public  static final String ACTION_LOGON_GAMEHALL = "com.obtatec.gamesdk.action.LOGON_GAMEHALL";
    private static final String ACTION_UPDATE_VERSION = "com.obtatec.gameservice.UPDATE_VERSION";
    public static final String ACTION_LOGON_GAMEHALL_SUC ="com.obtatec.gameservice.action.LOGON_GAMEHALL_SUC";
    /**
     * Set by init from getApplicationContext and exposed through getAppContext; it stays null
     * until a service instance has initialised.
     */
    private static Context sAppContext;
    /**
     * Handler shared across the process through the static post, postDelayed and removeCallbacks
     * helpers, and also used to drive the focus-check loop.
     */
    private static Handler sHandler = new Handler();
    /**
     * Third condition of the show test in showOrHideWindows, alongside the top-activity and
     * platform-login checks.
     */
    private static boolean sGameLoginFlag = false;
    private static boolean sIsNoticeRequestDone = false;
    private static boolean sIsLogonGameHall = false;
    private NoticeManager mNoticeManager;
    private FloatManager mFloatManager;
    private TicketManager mTicketManager;
    private ActivationCodeManager mActivationCodeManager;
    private RealnameManager mRealnameManager;
    private AddtictionTipManager mAddtictionTipManager;
    private BroadcastReceiver mReceiver;
    /**
     * Last foreground state reported to StatisHelper. It starts false, so the first show reports a
     * resume.
     */
    private boolean mIsCurrentApp = false;

    public static synchronized void setGameLoginFlag(boolean flag) {
        sGameLoginFlag = flag;
    }

    public static boolean isGameLoginFlag() {
        return sGameLoginFlag;
    }

    public static synchronized void setNoticeRequestDone(boolean done) {
        sIsNoticeRequestDone = done;
    }

    public static boolean isNoticeRequestDone() {
        return sIsNoticeRequestDone;
    }

    public static synchronized void setLogonGameHall(boolean logonGameHall) {
        sIsLogonGameHall = logonGameHall;
    }

    public static boolean isLogonGameHall() {
        return sIsLogonGameHall;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without init (no app context) the managers are null, so no loop is started.
        if (mFloatManager != null) {
            startAppFocusCheck();
        }
        // START_NOT_STICKY means that if the process is killed, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    /**
     * Without an app context from GamePlatformInner, the service stops itself and the managers
     * stay null. onStartCommand and exit() null-check them for that reason.
     */
    private void init() {
        if (GamePlatformInner.getAppContext() == null) {
            LogUtils.loge("test", "GamePlatformInner.getAppContext() == null");
            stopSelf();
            return;
        }
        mReceiver = new UnreadStatusManager.UnreadBroadcastReceiver();
        // A single receiver handles both the version-update action and the gamehall-logon-success
        // action.
        IntentFilter intent = new IntentFilter(ACTION_UPDATE_VERSION);
        intent.addAction(ACTION_LOGON_GAMEHALL_SUC);
        registerReceiver(mReceiver, intent);
        sAppContext = getApplicationContext();
        mNoticeManager = NoticeManager.getInstance();
        mFloatManager = FloatManager.getInstance();
        mTicketManager = TicketManager.getInstance();
        mActivationCodeManager = ActivationCodeManager.getInstance();
        mRealnameManager = RealnameManager.getInstance();
        mAddtictionTipManager = AddtictionTipManager.getInstance();
    }

    private Runnable mAppFocusCheckRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isCurrentApp = isCurrentApp();
            showOrHideWindows(isCurrentApp);
            // The runnable reposts itself after CHECK_FOCUS_DELAY (1000 ms), so the check repeats
            // until startAppFocusCheck or exit removes it.
            sHandler.postDelayed(mAppFocusCheckRunnable, CHECK_FOCUS_DELAY);
        }

        private void showOrHideWindows(boolean isCurrentApp) {
            boolean isGspLoginFlag = GamePlatformInner.getInstance().isAccountLogin(sAppContext);
            if (isCurrentApp && isGspLoginFlag && sGameLoginFlag) {
                showWindows();
            } else {
                hideWindows();
            }
        }
    };

    private void startAppFocusCheck() {
        // Removing before posting keeps a repeated onStartCommand from running two interleaved
        // loops on the handler.
        sHandler.removeCallbacks(mAppFocusCheckRunnable);
        sHandler.post(mAppFocusCheckRunnable);
    }

    private boolean isCurrentApp() {
        // equals is called on this package's name, so a null top-activity name simply yields
        // false.
        return getPackageName().equals(Util.getTopActivityPkgName());
    }

    private void hideWindows() {
        // Hiding runs on every tick while the game is not in front, so the hide calls repeat each
        // second. Only the statistics pause is guarded to fire once.
        foreToBackStatis();
        mNoticeManager.hideNotice();
        mFloatManager.dismissFloat();
        mTicketManager.hide();
        mActivationCodeManager.hideActivationCode();
        mAddtictionTipManager.hidePopup();
        mRealnameManager.hideRealnameView();
    }

    private void showWindows() {
        backToForeStatis();
        mFloatManager.showFloat();
        mTicketManager.show();
        // Popups follow a priority order. Real-name comes first; only when it is not shown do the
        // anti-addiction request, the notice and then the activation code get a turn. The float
        // and ticket are always shown.
        boolean isShowRealName = mRealnameManager.showRealNameIfNeed();
        if (!isShowRealName) {
            boolean isHasRequestAntiInfo = mAddtictionTipManager.isHasRequestData();
            if (!isHasRequestAntiInfo) {
                // Anti-addiction data is fetched from the network only until AddtictionTipManager
                // reports that it already has it.
                NetworkUtil.getAntiAddictionInfoFromNet();
            }
            boolean isShowNotice = mNoticeManager.showNoticeIfNeed();
            if (!isShowNotice) {
                mActivationCodeManager.showActivationCodeIfNeed();
            }
        }
    }

    /**
     * mIsCurrentApp makes zaltaviaOnPause/zaltaviaOnResume fire once per transition rather than on every
     * one-second check.
     */
    private void foreToBackStatis() {
        if (mIsCurrentApp) {
            mIsCurrentApp = false;
            StatisHelper.get().zaltaviaOnPause();
        }
    }

    private void backToForeStatis() {
        if (!mIsCurrentApp) {
            mIsCurrentApp = true;
            StatisHelper.get().zaltaviaOnResume();
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void removeCallbacks(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onDestroy() {
        exit();
        super.onDestroy();
    }

    private void exit() {
        // Stopping the loop first keeps a pending tick from calling into managers that have
        // already exited.
        sHandler.removeCallbacks(mAppFocusCheckRunnable);
        if (mNoticeManager != null) {
            mNoticeManager.exit();
        }
        if (mFloatManager != null) {
            mFloatManager.exit();
        }
        if (mRealnameManager != null) {
            mRealnameManager.exit();
        }
        if (mActivationCodeManager != null) {
            mActivationCodeManager.exit();
        }
        if (mAddtictionTipManager != null) {
            mAddtictionTipManager.exit();
        }
        // An empty account string is written directly into the shared Constant field, so any later
        // reader sees no account.
        Constant.sAccount = "";  // 清除游戏玩家的后台账号
        NetworkUtil.cancleTimer();
        // mReceiver is assigned only when init gets past the context check, so registration and
        // unregistration pair up.
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
    }
}
