/*
 * Drives the SDK's public entry points under Robolectric against a loopback server that
 * TestSupport also sets as the proxy, with GnCommplatformImplForBase and AmigoPayer steered
 * through their static setters. Server answers come from the routes map, where answer() wraps the
 * given data in a signed envelope, and requests collects entries such as "POST
 * /Api/Sdk_Game/gameUpgrade". Each login reports through a Login recorder, and the tests idle the
 * main looper until an answer, a dialog or a request appears. Keys 5 to 8 fired through
 * GameListenerManager are logged in order, so the tests can check which steps of the login chain
 * ran.
 */
package com.obtatec.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.listener.GameListener;
import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.ui.GameDialog;
import com.obtatec.gamesdk.ui.NormalUpgradeDialog;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gamesdk.utils.Constant;
import com.obtatec.gamesdk.utils.PreferenceManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.SystemPropertiesUtil;
import com.obtatec.gsp.AmigoPayer;
import com.obtatec.gsp.common.GnCommonConfig;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;
import com.obtatec.gsp.service.GnCommplatformImplForBase;
import com.obtatec.gsp.service.account.sdk.listener.IGnUiListener;
import com.sun.net.httpserver.HttpServer;
import com.zaltavia.statistics.database.StatisticsStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import proj.TestSupport;

/** The channel SDK: init, the login chain, the upgrade check, payment and its server requests. */
@RunWith(RobolectricTestRunner.class)
public class GamePlatformTest {
    /**
     * Envelope head shared by every answer(); answer appends the data and the closing brace.
     */
    private static final String SIGNED = "{\"sign\":\"GameSDK\",\"success\":\"true\",\"msg\":\"\",\"data\":";
    /**
     * Maps a path to its body; tests change it between logins, so the next request to that path
     * gets the new body.
     */
    private final Map<String, byte[]> routes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    /**
     * Keys fired at the listener registered in setUp, in firing order.
     */
    private final List<Integer> events = new ArrayList<>();
    private HttpServer server;
    private Activity activity;

    /** What a LoginListener heard, and how many answers. */
    private static class Login implements GamePlatform.LoginListener {
        /**
         * The three fields keep the last answer, while answers counts every callback, so a second
         * answer still shows after done() is already true.
         */
        AccountInfo info;
        Exception error;
        boolean cancelled;
        int answers;

        @Override
        public void onSuccess(AccountInfo info) {
            this.info = info;
            answers++;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            answers++;
        }

        @Override
        public void onCancel() {
            cancelled = true;
            answers++;
        }

        /**
         * True after the first answer of any kind; answers tells whether more than one came.
         */
        boolean done() {
            return info != null || error != null || cancelled;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve(routes, requests);
        TestSupport.useAsProxy(server);
        activity = TestSupport.startSdk();
        // Only keys 5, 6, 7 and 8 are logged; the tests compare events against sequences of these
        // keys.
        GameListenerManager.addListener(new GameListener() {
            @Override
            public void onEvent(int event, Object... params) {
                events.add(event);
            }
        }, 5, 6, 7, 8);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop(server);
        // The installed flag is static, so a test that marks the plugin uninstalled would
        // otherwise leave it that way for the next test.
        GnCommplatformImplForBase.setPluginInstalled(true);
    }

    private void answer(String path, String data) {
        // For example, answer(path, "{\"unreadCount\":2}") serves SIGNED, then that object, then
        // "}", which closes the envelope.
        routes.put(path, (SIGNED + data + "}").getBytes());
    }

    private Login login() {
        Login login = new Login();
        // Every login here passes true; the listener is the only way the tests see the outcome.
        GamePlatform.loginAccount(activity, true, login);
        return login;
    }

    private static Dialog waitForDialog(String text) {
        // Polls until the newest dialog is showing and holds a view with that text; an older
        // dialog with the same text does not count.
        TestSupport.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && TestSupport.findByText(d.getWindow().getDecorView(), text) != null;
        }, 10000);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, String text) {
        // Throws NullPointerException when no view in the dialog has that text, which fails the
        // test at that point.
        TestSupport.findByText(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void initSetsUpThePlatformAndStartsTheFloatingWindowService() throws Exception {
        // TestSupport.startSdk in setUp has already run init.
        assertTrue(GnCommonConfig.sIsInitSuccess);
        assertEquals(RuntimeEnvironment.getApplication(), FloatingWindowService.getAppContext());

        // Started before init, the service stops itself and runs no loop over its missing managers.
        Object appContext = innerField("mAppContext", null);
        // The service starts while mAppContext is null, and the old value is put back at once so
        // later steps see the SDK as before.
        Robolectric.buildService(FloatingWindowService.class).create().startCommand(0, 1);
        innerField("mAppContext", appContext);
        // Two seconds of looper time let any work the service posted run; the test fails only if
        // something throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Sets a field of the SDK's GamePlatformInner; answers its old value. */
    private static Object innerField(String name, Object value) throws Exception {
        // Read and written on the GamePlatformInner singleton, so the change lasts until the
        // caller puts back the returned value.
        Field field = GamePlatformInner.class.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(GamePlatformInner.getInstance());
        field.set(GamePlatformInner.getInstance(), value);
        return old;
    }

    @Test
    public void loginEndsWithTheStandInAccountAfterTheWaitingDialogs() throws Exception {
        Login login = login();
        TestSupport.idleUntil(login::done, 10000);
        assertNotNull(login.info);
        // The account and player id given to the listener are the ones kept in Constant, and a
        // 32-character uuid is stored with them.
        assertEquals(login.info.mPhone, Constant.sAccount);
        assertEquals(login.info.mPlayerId, Constant.sPlayerId);
        assertEquals(32, Constant.sUuid.length());
        assertFalse(login.info.mToken.isEmpty());
        assertFalse(login.info.mNickName.isEmpty());
        // With the plugin installed, this login fires only key 6, and none of the install keys 5,
        // 7 or 8.
        assertEquals("[6]", events.toString());
        assertTrue(FloatingWindowService.isGameLoginFlag());
        List<String> waits = new ArrayList<>();
        // Each shown dialog is a ProgressDialog that has already been dismissed; their messages,
        // in showing order, are the chain's two waits.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
            waits.add(String.valueOf(shadowOf((ProgressDialog) d).getMessage()));
        }
        assertEquals("[正在初始化AmigoPlay安全插件..., 正在检测游戏更新...]", waits.toString());
        // The upgrade check is posted even though no route is set for it.
        assertTrue(requests.contains("POST /Api/Sdk_Game/gameUpgrade"));

        Login again = login();
        TestSupport.idleUntil(again::done, 10000);
        // A repeat login answers with the same player.
        assertEquals(login.info.mPlayerId, again.info.mPlayerId);

        // An account answer without phone and uuid keeps nothing of the previous account.
        Object platform = innerField("mGnCommplatformImplForBase", new GnCommplatformImplForBase() {
            @Override
            public void loginAccount(Activity a, int code, boolean auto, IGnUiListener listener) {
                try {
                    listener.onComplete(new JSONObject("{\"pid\":\"P2\",\"as\":\"T2\",\"na\":\"N2\"}"));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The substituted platform answers at once with only pid, as and na.
        Login partial = login();
        TestSupport.idleUntil(partial::done, 10000);
        innerField("mGnCommplatformImplForBase", platform);
        // pid, as and na land in player id, token and nickname, and the phone stays null.
        assertEquals("P2 T2 null N2", partial.info.mPlayerId + " " + partial.info.mToken + " " + partial.info.mPhone
                + " " + partial.info.mNickName);
        // Constant keeps P2 but sets uuid and account to empty strings, so the three values joined
        // with spaces read "P2" followed by two spaces.
        assertEquals("P2  ", Constant.sPlayerId + " " + Constant.sUuid + " " + Constant.sAccount);
    }

    @Test
    public void signInErrorAndCancelReachTheListener() {
        GnCommplatformImplForBase.setNextLoginFailure(new Exception("denied"));
        Login failed = login();
        // The failure set just before reaches onError with its message unchanged.
        TestSupport.idleUntil(failed::done, 10000);
        assertEquals("denied", failed.error.getMessage());
        // With the failure cleared, the next login in this test ends in onCancel.
        GnCommplatformImplForBase.setNextLoginFailure(null);
        Login cancelled = login();
        TestSupport.idleUntil(cancelled::done, 10000);
        assertTrue(cancelled.cancelled);
    }

    @Test
    public void failedSilentInstallAsksForAManualInstallThatGoesOn() {
        // With the plugin not installed and a failing silent install, the chain falls back to a
        // dialog that asks for a manual install.
        GnCommplatformImplForBase.setPluginInstalled(false);
        GnCommplatformImplForBase.setNextInstallError(new Exception("silent"));
        Login login = login();
        Dialog dialog = waitForDialog("您尚未安装安全支付插件，存在安全风险。");
        click(dialog, "立即安装");
        // The manual install succeeds because no new install error was set, so the login goes on
        // to success.
        TestSupport.idleUntil(login::done, 10000);
        assertNotNull(login.info);
        // Keys 5 and then 8 fire on this path, and key 6 does not.
        assertEquals("[5, 8]", events.toString());
    }

    @Test
    public void failedManualInstallFailsTheLogin() {
        GnCommplatformImplForBase.setPluginInstalled(false);
        GnCommplatformImplForBase.setNextInstallError(new Exception("silent"));
        Login login = login();
        Dialog dialog = waitForDialog("立即安装");
        // Set only after the dialog is up, so it hits the manual install that the click starts,
        // not the silent one.
        GnCommplatformImplForBase.setNextInstallError(new Exception("manual"));
        click(dialog, "立即安装");
        TestSupport.idleUntil(login::done, 10000);
        // The login fails with the SDK's own message, not with the exception's "manual".
        assertEquals("插件安装失败", login.error.getMessage());
        // Key 7 takes the place of 8 when the manual install fails.
        assertEquals("[5, 7]", events.toString());
    }

    @Test
    public void normalUpgradeCanBePutOffAndIgnoredForThatVersion() {
        // A normal upgrade to version code 2, with both sizes given.
        answer("/Api/Sdk_Game/gameUpgrade", "{\"upgradeType\":\"normal\",\"newVersionName\":\"2.0\","
                + "\"newVersionCode\":\"2\",\"appSize\":\"30\",\"patchSize\":\"4\"}");
        Login login = login();
        Dialog dialog = waitForDialog("暂不更新");
        assertTrue(dialog instanceof NormalUpgradeDialog);
        // The version name and both sizes, in megabytes, are joined into one message.
        View message = TestSupport.findByText(dialog.getWindow().getDecorView(),
                "新版本：2.0\n升级包大小：30M，4M\n温馨提示：将进入金立游戏大厅更新游戏");
        assertNotNull(message);
        View hint = TestSupport.findByText(dialog.getWindow().getDecorView(), "此版本不再提示");
        // The no-more-hint row lies within its parent's height, so it is not clipped.
        assertTrue(hint.getTop() >= 0 && hint.getBottom() <= ((View) hint.getParent()).getHeight());
        // Checking it and then putting the upgrade off stores true under the version code "2".
        dialog.findViewById(R.id.no_more_hint_btn).performClick();
        click(dialog, "暂不更新");
        TestSupport.idleUntil(login::done, 10000);
        assertNotNull(login.info);
        assertTrue(PreferenceManager.getBoolean("2", false));

        int shown = ShadowDialog.getShownDialogs().size();
        Login again = login();
        TestSupport.idleUntil(again::done, 10000);
        // Only two more dialogs appear, the count of waiting dialogs a plain login showed, so the
        // ignored version code 2 brings no upgrade dialog.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void forceUpgradeLeadsToTheGameHallDownload() {
        // A forced upgrade answer without a patch size.
        answer("/Api/Sdk_Game/gameUpgrade", "{\"upgradeType\":\"force\",\"newVersionName\":\"3.0\","
                + "\"newVersionCode\":\"3\",\"appSize\":\"12\"}");
        Login login = login();
        Dialog dialog = waitForDialog("立即更新");
        assertTrue(dialog instanceof GameDialog && !(dialog instanceof NormalUpgradeDialog));
        // A forced upgrade offers no button to put it off.
        assertNull(TestSupport.findByText(dialog.getWindow().getDecorView(), "暂不更新"));
        click(dialog, "立即更新");
        Dialog download = waitForDialog("尚未安装金立游戏大厅客户端，请先安装");
        click(download, "立即下载");
        // Clicking download sends a broadcast rather than starting an activity; the test waits up
        // to 5 s for it.
        TestSupport.idleUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty(), 5000);
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("amigoplay.intent.action.DOWNLOAD_GAME_HALL", broadcast.getAction());
        assertEquals("com.obtatec.gsp", broadcast.getPackage());
        // The login is never answered, because the chain stops at the download.
        assertFalse(login.done());
    }

    /** Waits for the login's answer, then a while longer for any other answer. */
    private static int answersTo(Login login) {
        TestSupport.idleUntil(login::done, 10000);
        // One more second of wall time, with the looper idling, lets a late second callback be
        // counted before answers is read.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > settled, 5000);
        return login.answers;
    }

    @Test
    public void eachLoginGetsOneAnswerAfterEarlierChainsLeftTheirListeners() {
        // A second login before the first one's chain ran: only the newer one goes on, once.
        Login first = login();
        // Started before the first chain got any looper time, this login takes over and the first
        // one never answers.
        Login second = login();
        assertEquals(1, answersTo(second));
        assertEquals(0, first.answers);
        answer("/Api/Sdk_Game/gameUpgrade", "{\"upgradeType\":\"force\",\"newVersionName\":\"3.0\","
                + "\"newVersionCode\":\"3\",\"appSize\":\"12\"}");
        Login toHall = login();
        // This login stops at the download, as in the forced-upgrade test, and is never answered.
        click(waitForDialog("立即更新"), "立即更新");
        click(waitForDialog("立即下载"), "立即下载");
        // Clearing routes drops the forced upgrade, so later chains get past the check.
        routes.clear();
        GnCommplatformImplForBase.setPluginInstalled(false);
        GnCommplatformImplForBase.setNextInstallError(new Exception("silent"));
        Login manual = login();
        click(waitForDialog("立即安装"), "立即安装");
        // The manual-install chain answers exactly once, even with the earlier chains still
        // waiting.
        assertEquals(1, answersTo(manual));
        assertNotNull(manual.info);
        GnCommplatformImplForBase.setPluginInstalled(true);
        Login plain = login();
        assertEquals(1, answersTo(plain));
        assertEquals(0, toHall.answers);
        assertEquals("[6, 6, 6, 5, 8, 6]", events.toString());
    }

    /** What a GamePayCallback heard. */
    private List<String> pay(GamePayer payer, String code) throws Exception {
        // Callbacks append here, and the list is returned so the test sees which callback ran.
        final List<String> heard = new ArrayList<>();
        // null sets no result code; the first call in the test below then ends with
        // AmigoPayer.UNPAID_CODE.
        if (code != null) {
            AmigoPayer.setNextResultCode(code);
        }
        OrderInfo order = new OrderInfo();
        order.setOutOrderNo("ORD1");
        order.setSubmitTime("20260101120000");
        // GamePayCallback is an inner class of GamePayer, so it is built through the payer
        // instance.
        payer.pay(order, payer.new GamePayCallback() {
            @Override
            public void onPaySuccess() {
                heard.add("success");
            }

            @Override
            public void onPayCancel() {
                heard.add("cancel");
            }

            @Override
            public void onPayFail(String resultCode) {
                heard.add("fail " + resultCode);
            }
        });
        TestSupport.idleUntil(() -> true, 0);
        return heard;
    }

    @Test
    public void paymentEndsInTheCallbackThatTheCodeSelects() throws Exception {
        GamePayer payer = new GamePayer(activity);
        // Without a result code, pay ends in onPayFail with the unpaid code.
        assertEquals("[fail " + AmigoPayer.UNPAID_CODE + "]", pay(payer, null).toString());
        assertEquals("[cancel]", pay(payer, "6001").toString());
        // 6000 reaches no callback and posts no ticket request.
        assertEquals("[]", pay(payer, "6000").toString());
        assertFalse(requests.contains("POST /api/sdk_ad/ticket"));
        // Only 9000 ends in success, and only after it is the ticket request posted.
        assertEquals("[success]", pay(payer, "9000").toString());
        TestSupport.idleUntil(() -> requests.contains("POST /api/sdk_ad/ticket"), 10000);
    }

    @Test
    public void afterLoginTheSdkRequestsReachTheirParsers() {
        // activityVersion 3 and noticeVersion 1, with an empty helpVersion.
        answer("/api/Sdk_Ad/newestAd", "{\"versions\":{\"activityVersion\":\"3\",\"helpVersion\":\"\",\"noticeVersion\":\"1\"}}");
        answer("/Api/Sdk_Unread/gift", "{\"unreadCount\":2}");
        answer("/Api/User/realnameCheck", "{\"showRealname\":0}");
        Login login = login();
        // Waits for all three conditions at once: the login answer, the finished notice request
        // and the gift update flag.
        TestSupport.idleUntil(() -> login.done() && FloatingWindowService.isNoticeRequestDone()
                && UnreadStatusManager.isGiftVersionUpdate(), 10000);
        // A non-empty activity version marks events as updated; the empty help version does not
        // mark help.
        assertTrue(UnreadStatusManager.isEventVersionUpdate());
        assertFalse(UnreadStatusManager.isHelpVersionUpdate());
        // Waits for at least seven requests before checking the four paths below.
        TestSupport.idleUntil(() -> requests.size() >= 7, 10000);
        assertTrue(requests.contains("GET /Api/Sdk_Gift/getGiftInfoByUserVipLevel"));
        assertTrue(requests.contains("GET /api/msg/getMyMsg"));
        assertTrue(requests.contains("POST /Api/User/realnameCheck"));
        assertTrue(requests.contains("POST /Api/Sdk_Unread/strategy"));
        UnreadStatusManager.setEventAsRead();
        UnreadStatusManager.setGiftAsRead();
        // With events and gifts read and help never updated, the float needs no hint.
        assertFalse(UnreadStatusManager.needShowFloatHint());
        // The version is "Android" directly followed by the release, with no space.
        assertEquals("Android" + Build.VERSION.RELEASE, SystemPropertiesUtil.getAndroidVersion());
    }

    @Test
    public void statisticsReachTheStore() {
        StatisHelper.get().send("float", "click", "k", "v");
        // send(a, b, k, v) is stored as a single action text in the form "a->b(k:v)".
        Cursor cursor = StatisticsStore.getInstance(activity).getReadableDatabase()
                .rawQuery("select action from event where action like 'float%'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("float->click(k:v)", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void onceListenersLeaveOnlyTheKeyThatFired() {
        final List<String> heard = new ArrayList<>();
        // The listener adds itself again for the key that fired, so each firing removes only that
        // key's registration.
        GameListenerManager.addOnceListener(new GameListener() {
            @Override
            public void onEvent(int event, Object... params) {
                heard.add("once " + event);
                GameListenerManager.addOnceListener(this, event);
            }
        }, 1, 2);
        GameListenerManager.onEvent(1, "x");
        GameListenerManager.onEvent(2);
        GameListenerManager.onEvent(1);
        GameListenerManager.onEvent(3);
        // Trace: key 1 fires and re-adds itself for 1; key 2 still holds its first registration
        // and fires; key 1 fires again through the re-added registration; key 3 was never
        // registered.
        assertEquals("[once 1, once 2, once 1]", heard.toString());
    }
}
