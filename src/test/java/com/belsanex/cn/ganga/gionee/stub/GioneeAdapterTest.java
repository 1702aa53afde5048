/*
 * Starts the game's MainActivity under Robolectric, with a local HTTP server as proxy, and waits
 * for page 3. Tests then send native messages through CPPManager.recv or call the SDK helper
 * directly. Each test checks what comes back: messages sent to native (counted with
 * TestSupport.sentCount and sentSince), log lines under tag "L", toasts, dialogs and listener
 * calls.
 */
package com.belsanex.cn.ganga.gionee.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.obtatec.gsp.AmigoPayer;
import com.obtatec.gsp.service.GnCommplatformImplForBase;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import proj.TestSupport;
import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.game.ThirdLogin;

/** The game's channel calls, from the game through the gionee adapter and the SDK to the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GioneeAdapterTest {
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final CPPManager cpp = CPPManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve(new HashMap<>(), new ArrayList<>());
        TestSupport.useAsProxy(server);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Every test assumes the activity has reached page index 3; the wait allows up to 20000
        // ms.
        TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == 3, 20000);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop(server);
    }

    /**
     * Reads a private field by reflection; a null target reads a static field.
     */
    private static Object field(Class<?> cls, String name, Object target) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * True when any message logged under tag "L" contains the text, so tests can wait on log
     * output.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("L")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signInFromTheLoginPageEntersTheGameAndNativeGetsTheAccount() throws Exception {
        SFOnlineUser user = ISFOnlineUserHoloder.getOnlineUser();
        Field count = CPPManager.class.getDeclaredField("loginCount");
        count.setAccessible(true);
        // The static login counter is set back to 0, so each run starts from the same count
        // whatever earlier tests did.
        count.setInt(null, 0);
        // Only messages sent after this count are examined, so earlier traffic is ignored.
        int from = TestSupport.sentCount();
        cpp.recv("Third_NoticeReLogin_C2J", "OpenLoginUI", null);
        String[] login = TestSupport.sentSince(from).get(0);
        assertEquals("Third_NoticeLogin_J2C", login[0]);
        JSONObject json = new JSONObject(login[2]);
        // The account is the URL-encoded token and channel user id joined by '#' and ended with
        // "##"; the password is the fixed "888888".
        assertEquals(URLEncoder.encode(user.getToken(), "utf-8") + "#" + URLEncoder.encode(user.getChannelUserId(), "utf-8")
                + "##", json.getString("account"));
        assertEquals("888888", json.getString("psw"));
    }

    @Test
    public void signInErrorAndCancelReachOnLoginFailed() {
        // With a failure set, the next sign-in reports an error. With null, the following sign-in
        // takes the other path. Each logs its own onLoginFailed text.
        GnCommplatformImplForBase.setNextLoginFailure(new Exception("denied"));
        ThirdLogin.create(MainActivity.getCurLayout()).run();
        TestSupport.idleUntil(() -> logged("onLoginFailed:登录失败"), 10000);
        GnCommplatformImplForBase.setNextLoginFailure(null);
        ThirdLogin.create(MainActivity.getCurLayout()).run();
        TestSupport.idleUntil(() -> logged("onLoginFailed:取消登录"), 10000);
    }

    /**
     * Native recharge request for two of item 5 at price 6, for login 100 on server 1.
     */
    private void rechargeFromNative() throws Exception {
        cpp.recv("Third_Recharge_C2J", "", new JSONObject("{\"serverId\":\"1\",\"loginId\":\"100\",\"uuid\":\"61\","
                + "\"roleName\":\"hero\",\"roleLv\":5,\"itemId\":\"5\",\"itemName\":\"gem\",\"itemPrice\":6,\"itemNum\":2,"
                + "\"extraMsg\":\"\",\"paymentType\":\"\"}"));
    }

    @Test
    public void paymentFromNativeEndsInTheToastTheBillingCodeSelects() throws Exception {
        rechargeFromNative();
        // The progress dialog appears at once while the order number is produced; the test then
        // waits for the failure toast and checks that the dialog has been dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("正在产生订单号", String.valueOf(org.robolectric.Shadows.shadowOf((ProgressDialog) progress).getMessage()));
        TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(!progress.isShowing());
        // Result code "9000" makes the next payment end in the success toast instead.
        AmigoPayer.setNextResultCode("9000");
        rechargeFromNative();
        TestSupport.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void orderNumberComesBackAndPayBeforeSignInFails() throws Exception {
        final List<String> heard = new ArrayList<>();
        SFOnlinePayResultListener listener = new SFOnlinePayResultListener() {
            @Override
            public void onSuccess(String msg) {
                heard.add("success");
            }

            @Override
            public void onFailed(String msg) {
                heard.add("failed " + msg);
            }

            @Override
            public void onOderNo(String orderNo) {
                heard.add("order " + orderNo);
            }
        };
        // The SDK helper reports the order number first and then a failure, so the listener
        // records exactly two entries in that order.
        SFOnlineHelper.pay(activity, 600, "gem", 2, "1Z1DZ10Z0Z5Z2Z", "http://203.0.113.10:30008/pay/yijie/dragon", listener);
        TestSupport.idleUntil(() -> heard.size() == 2, 5000);
        assertEquals("[order 1Z1DZ10Z0Z5Z2Z, failed 失败]", heard.toString());

        Field user = ISFOnlineUserHoloder.class.getDeclaredField("onlineUser");
        user.setAccessible(true);
        // With the online user cleared, pay fails at once with "user id is null", with no idling
        // needed.
        user.set(null, null);
        SFOnlineHelper.pay(activity, 600, "gem", 2, "X", "", listener);
        assertEquals("failed user id is null", heard.get(2));
    }

    @Test
    public void roleDataReachesTheAdapterWithoutFailing() throws Exception {
        cpp.recv("Third_NoticeGameStatus_C2J", "entryGame", new JSONObject("{\"serverId\":3,\"serverName\":\"s3\","
                + "\"loginId\":\"100\",\"uuid\":\"0\",\"roleName\":\"\",\"roleLv\":7,\"roleVipLv\":0}"));
        // The adapter logs the role values it received; the test relies only on these log lines,
        // not on any reply.
        assertTrue(logged("--setYijieData()-->>0,,7,3,s3,0"));
        assertTrue(logged("-->>07"));
    }

    @Test
    public void destroyTearsDownThePayerAndNewIntentSignsInAgain() throws Exception {
        // Captured before destroy so the second activity's helper can be told apart from this one.
        GamePayHelper helper = GamePayHelper.instance;
        LoginManager manager = LoginManager.getInstance();
        // Destroying the activity clears the payer helper's static instance and replaces the login
        // manager singleton.
        controller.destroy();
        assertNull(GamePayHelper.instance);
        assertNotSame(manager, LoginManager.getInstance());

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == 3 && GamePayHelper.instance != null
                && GamePayHelper.instance != helper, 20000);
        int from = TestSupport.sentCount();
        // An intent with reLogion set makes the running activity send a new login message to
        // native and show a toast.
        second.newIntent(new Intent().putExtra("reLogion", true));
        TestSupport.idleUntil(() -> TestSupport.sentCount() > from, 10000);
        assertEquals("Third_NoticeLogin_J2C", TestSupport.sentSince(from).get(0)[0]);
        assertEquals("进入游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutTellsNativeToSignInAgain() throws Exception {
        // The adapter factory is a private static field of SFOnlineHelper, so it is read with a
        // null target.
        IAdapterFactory factory = (IAdapterFactory) field(SFOnlineHelper.class, "factory", null);
        int from = TestSupport.sentCount();
        // A logout from the user manager turns into a Third_NoticeReLogin_J2C message to native.
        factory.userManager().logout(activity, "logout");
        assertEquals("Third_NoticeReLogin_J2C", TestSupport.sentSince(from).get(0)[0]);
    }
}
