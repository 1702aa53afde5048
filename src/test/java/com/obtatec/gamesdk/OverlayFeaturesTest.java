/*
 * Checks the overlay windows the SDK adds through the WindowManager after sign-in: the float and
 * its popup, the notice, the real-name form, activation codes, the anti-addiction tip, the payment
 * ticket and the unread hints. setUp clears each manager's singleton, starts the loopback server
 * as the proxy and starts the SDK. Most tests set JSON answers, sign in, then advance the main
 * looper in 100 ms steps, with short real sleeps so the server threads can answer, until the
 * expected window is attached. Windows are found through Robolectric's window-manager shadow and
 * drawn as PNG files, some with a pixel checked.
 */
package com.obtatec.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatec.gamesdk.activationcode.ActivationCodeAmimationView;
import com.obtatec.gamesdk.activationcode.ActivationCodeCopyView;
import com.obtatec.gamesdk.activationcode.ActivationCodeView;
import com.obtatec.gamesdk.antictiontip.AddtictionTipManager;
import com.obtatec.gamesdk.antictiontip.AddtictionTipView;
import com.obtatec.gamesdk.floatingwindow.FloatView;
import com.obtatec.gamesdk.floatingwindow.PopupView;
import com.obtatec.gamesdk.notice.CustomCheckBox;
import com.obtatec.gamesdk.notice.NoticeView;
import com.obtatec.gamesdk.realname.CommitBottomView;
import com.obtatec.gamesdk.realname.RealnameCommitView;
import com.obtatec.gamesdk.realname.RealnameResultView;
import com.obtatec.gamesdk.realname.RealnameTipstView;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gamesdk.utils.Constant;
import com.obtatec.gamesdk.utils.NinePatchUtils;
import com.obtatec.gamesdk.utils.PreferenceManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gsp.AmigoPayer;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import proj.TestSupport;

/**
 * The SDK's overlay windows after a sign-in, driven by FloatingWindowService's loop, with the
 * SDK's servers answered by a loopback server. Each window shown is drawn to target/overlays/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayFeaturesTest {
    /**
     * Envelope head; answer() here takes the whole body, so callers close the envelope themselves,
     * as SIGN + data + "}".
     */
    private static final String SIGN = "{\"sign\":\"GameSDK\",\"success\":\"true\",\"msg\":\"\",\"data\":";
    /**
     * Concurrent because tests put new answers while the server threads read the map.
     */
    private final Map<String, byte[]> routes = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Each listed manager keeps a static sInstance; setting them to null makes this test build
        // fresh managers instead of reusing the windows and state of the test before.
        for (String name : new String[] {"activationcode.ActivationCodeManager", "antictiontip.AddtictionTipManager",
                "floatingwindow.FloatManager", "floatingwindow.PopupManager", "notice.NoticeManager",
                "realname.RealnameManager", "ticket.TicketManager", "utils.WindowManagerHelper"}) {
            Field field = Class.forName("com.obtatec.gamesdk." + name).getDeclaredField("sInstance");
            field.setAccessible(true);
            // The fields are static, so null stands in for the instance.
            field.set(null, null);
        }
        server = TestSupport.serve(routes, requests);
        TestSupport.useAsProxy(server);
        activity = TestSupport.startSdk();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop(server);
    }

    private void answer(String path, String json) {
        routes.put(path, json.getBytes());
    }

    private static String base64(String html) {
        // NO_WRAP keeps the Base64 on one line, so it sits inside a JSON string without a newline.
        return Base64.encodeToString(html.getBytes(), Base64.NO_WRAP);
    }

    private void signIn() {
        // An array, so the anonymous listener can set it.
        final boolean[] done = {false};
        GamePlatform.loginAccount(activity, true, new GamePlatform.LoginListener() {
            @Override
            public void onSuccess(AccountInfo info) {
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCancel() {
            }
        });
        // Only success ends the wait; an error or a cancel leaves done false, and the wait fails
        // after 10 s.
        runUntil(() -> done[0], 10000);
    }

    /** Lets the service's loop and the server's answers run for ms of the main looper's clock. */
    private static void run(long ms) {
        // Advances in 100 ms steps, so a length that is not a multiple of 100 is rounded up:
        // run(150) advances 200 ms. Each step also sleeps 10 ms of real time for the server
        // threads.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    private static void runUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time while each pass advances the looper by 100 ms, so the
        // looper time that passes can differ from timeoutMs.
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The condition is checked first, so a condition that already holds returns without
        // idling.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown SDK window of that class, or null. */
    private static <T extends View> T window(Class<T> cls) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Only attached views count, so a window that has been removed reads as null.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (cls.isInstance(view) && view.isAttachedToWindow()) {
                return cls.cast(view);
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        // Searches depth-first in child order with the root first, so the first match wins.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        TestSupport.findByText(root, text).performClick();
    }

    /**
     * Draws a window as the start launcher draws the screen, to target/overlays/name.png; returns
     * its width, height and the pixel at the top centre, clear of a centred word.
     */
    private static int[] draw(View view, String name) throws Exception {
        // At least 1 by 1, because Bitmap.createBitmap rejects a zero width or height, as a view
        // not yet laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/overlays");
        dir.mkdirs();
        // Overwrites any earlier file of the same name.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The checked pixel sits at half the width and an eighth of the height: for a 120 by 80
        // bitmap, x 60 and y 10.
        return new int[] {bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(bitmap.getWidth() / 2,
                bitmap.getHeight() / 8)};
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (5, 5), 10 ms apart; idling afterwards runs whatever the touch posted,
        // such as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatStartsAtTheDefaultCornerDocksAndOpensThePopupMenu() throws Exception {
        signIn();
        // One second of looper time lets the service add the float.
        run(1000);
        FloatView floatView = window(FloatView.class);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        // The float starts off the left edge, with a negative x, and below the top.
        assertTrue(params.x < 0 && params.y > 0);
        assertEquals(R.dimen.float_size, params.width);
        draw(floatView, "float");
        // Three more seconds without a touch dock the float, which narrows it to its edge width.
        run(3000);
        assertEquals(R.dimen.float_edge_width, ((WindowManager.LayoutParams) floatView.getLayoutParams()).width);

        // Setting the gift unread flag before opening makes the popup show the gift hint.
        UnreadStatusManager.setGiftUnread();
        tap(floatView);
        PopupView popup = window(PopupView.class);
        assertNotNull(popup);
        draw(popup, "popup");
        View gift = TestSupport.findByText(popup, "礼包");
        View giftIcon = ((View) gift.getParent()).findViewById(R.id.popup_item_icon);
        assertEquals(View.VISIBLE, ((View) gift.getParent()).findViewById(R.id.popup_item_hint).getVisibility());
        // Clicking the gift icon starts an activity with the new-task flag that carries the source
        // and the account, clears the gift flag and closes the popup.
        giftIcon.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("amigoplay.intent.action.GIFT", started.getAction());
        assertEquals("float", started.getStringExtra("source"));
        assertEquals(Constant.sAccount, started.getStringExtra("key_account"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(UnreadStatusManager.isGiftVersionUpdate());
        assertNull(window(PopupView.class));
    }

    /**
     * noticeId 12 and timeStamp 1700000000 make up the ignore key checked below; the content is
     * Base64 HTML.
     */
    private static final String NOTICE = "{\"versions\":{\"activityVersion\":\"1\",\"helpVersion\":\"1\","
            + "\"noticeVersion\":\"1\"},\"noticeId\":\"12\",\"timeStamp\":\"1700000000\",\"noticeTitle\":\"维护公告\","
            + "\"noticeContent\":\"" + base64("<p>今晚维护</p>") + "\"}";

    @Test
    public void noticeShowsClosesAndIsNotShownAgainWhenAsked() throws Exception {
        answer("/api/Sdk_Ad/newestAd", SIGN + NOTICE + "}");
        signIn();
        runUntil(() -> window(NoticeView.class) != null, 10000);
        NoticeView notice = window(NoticeView.class);
        assertNotNull(TestSupport.findByText(notice, "维护公告"));
        draw(notice, "notice");
        CustomCheckBox box = find(notice, CustomCheckBox.class);
        box.performClick();
        // The ignore key is the account + "need_ignore_notice_pref" + noticeId + timeStamp, so for
        // this notice it ends in "121700000000".
        assertTrue(PreferenceManager.getBoolean(Constant.sAccount + "need_ignore_notice_pref121700000000", false));
        View cross = null;
        // Walks up from the title until some ancestor holds an ImageView, which is taken as the
        // close button.
        for (View v = TestSupport.findByText(notice, "维护公告"); cross == null; v = (View) v.getParent()) {
            cross = find(v, android.widget.ImageView.class);
        }
        cross.performClick();
        assertNull(window(NoticeView.class));

        signIn();
        run(2000);
        // The second sign-in requests the notice again, but the stored ignore flag keeps it
        // hidden.
        assertTrue(requests.stream().filter("POST /api/Sdk_Ad/newestAd"::equals).count() >= 2);
        assertNull(window(NoticeView.class));
    }

    @Test
    public void realnameFormChecksInputSendsItAndShowsTheAnswer() throws Exception {
        // showRealname 1 shows the tips window, with Base64 HTML as its content.
        answer("/Api/User/realnameCheck", SIGN + "{\"showRealname\":1,\"tipsContent\":\"" + base64("<p>请实名认证</p>") + "\"}}");
        // success as the string "false" plus a msg is the failed answer that the form shows.
        answer("/Api/User/realname", "{\"sign\":\"GameSDK\",\"success\":\"false\",\"msg\":\"身份信息不匹配\"}");
        signIn();
        runUntil(() -> window(RealnameTipstView.class) != null, 10000);
        draw(window(RealnameTipstView.class), "realname-tips");
        click(window(RealnameTipstView.class), "立即认证");
        run(200);
        RealnameCommitView form = window(RealnameCommitView.class);
        assertNotNull(form);
        List<EditText> edits = new ArrayList<>();
        collect(form, edits);
        // Takes the form's first EditText as the name and the second as the ID number; "abc" fails
        // the name check.
        edits.get(0).setText("abc");
        edits.get(1).setText("11010519491231002X");
        click(form, "提交");
        run(300);
        assertEquals(View.VISIBLE, TestSupport.findByText(form, "请检查姓名信息").getVisibility());
        // The name check fails locally, and no request goes out.
        assertFalse(requests.contains("POST /Api/User/realname"));

        edits.get(0).setText("张三");
        click(form, "提交");
        // Waits for the resubmit button that the failed answer brings.
        runUntil(() -> TestSupport.findByText(form, "重新提交") != null, 10000);
        assertTrue(requests.contains("POST /Api/User/realname"));
        // The real-name post went through a tunnel to its own https host.
        assertTrue(TestSupport.tunnels().contains("api.playcenter.example:443"));
        assertNotNull(TestSupport.findByText(form, "身份信息不匹配"));
        draw(form, "realname-form");

        // This time success is a JSON boolean.
        answer("/Api/User/realname", "{\"sign\":\"GameSDK\",\"success\":true,\"msg\":\"认证成功\"}");
        click(form, "重新提交");
        runUntil(() -> window(RealnameResultView.class) != null, 10000);
        assertNotNull(TestSupport.findByText(window(RealnameResultView.class), "认证成功"));
        draw(window(RealnameResultView.class), "realname-result");
        // The result window closes itself within five seconds of looper time.
        run(5000);
        assertNull(window(RealnameResultView.class));
    }

    private static void collect(View root, List<EditText> out) {
        // Collects in depth-first child order, so the list order follows the layout.
        if (root instanceof EditText) {
            out.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /**
     * Only codeStatus changes between answers; the other fields stay fixed.
     */
    private static String codeInfo(int status) {
        return SIGN + "{\"codeStatus\":" + status + ",\"activityId\":7,\"gameName\":\"星海\",\"jumpUrl\":\"\","
                + "\"codeVip\":3,\"codeCounts\":100,\"bannerUrl\":\"\"}}";
    }

    @Test
    public void activationCodeIsReceivedCopiedAndAnimated() throws Exception {
        answer("/Api/Sdk_Gift/getGiftInfoByUserVipLevel", codeInfo(1));
        answer("/Api/Sdk_Gift/getGiftActivationCode", SIGN + "{\"giftKey\":\"ABCD-1234\"}}");
        signIn();
        runUntil(() -> window(ActivationCodeView.class) != null, 10000);
        ActivationCodeView view = window(ActivationCodeView.class);
        assertNotNull(TestSupport.findByText(view, "星海内测激活码领取资格"));
        draw(view, "activation-code");
        // The first Button in the view is the receive button.
        find(view, Button.class).performClick();
        runUntil(() -> TestSupport.findByText(view, "ABCD-1234") != null, 10000);
        // The first Button inside the copy view is its copy button.
        find(find(view, ActivationCodeCopyView.class), Button.class).performClick();
        // Task by task: idling in steps ends the 800 ms animation within the first step.
        for (int i = 0; i < 100 && window(ActivationCodeAmimationView.class) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The animation window is caught while it is still showing, together with the toast and
        // the clipboard text.
        assertNotNull(window(ActivationCodeAmimationView.class));
        assertEquals("激活码已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABCD-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After 1.5 s, the animation and the code window are both gone and the gift flag is set.
        run(1500);
        assertNull(window(ActivationCodeAmimationView.class));
        assertNull(window(ActivationCodeView.class));
        assertTrue(UnreadStatusManager.isGiftVersionUpdate());
    }

    @Test
    public void activationCodeStatusesSelectTheScreenAndAFailedReceiveSaysSo() throws Exception {
        answer("/Api/Sdk_Gift/getGiftInfoByUserVipLevel", codeInfo(4));
        signIn();
        run(2000);
        // Status 4 shows no window.
        assertNull(window(ActivationCodeView.class));

        answer("/Api/Sdk_Gift/getGiftInfoByUserVipLevel", codeInfo(6));
        signIn();
        // Status 6 sends the game-hall logon broadcast instead of showing a window.
        runUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty(), 10000);
        assertEquals(FloatingWindowService.ACTION_LOGON_GAMEHALL,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        answer("/Api/Sdk_Gift/getGiftInfoByUserVipLevel", codeInfo(2));
        // The failed receive answer is set now and used by the status 1 sign-in below; status 2
        // shows its own text without any click.
        answer("/Api/Sdk_Gift/getGiftActivationCode", "{\"sign\":\"GameSDK\",\"success\":\"false\"}");
        signIn();
        runUntil(() -> window(ActivationCodeView.class) != null, 10000);
        assertNotNull(TestSupport.findByText(window(ActivationCodeView.class), "星海内测激活码已发完,"));

        answer("/Api/Sdk_Gift/getGiftInfoByUserVipLevel", codeInfo(1));
        signIn();
        runUntil(() -> window(ActivationCodeView.class) != null
                && TestSupport.findByText(window(ActivationCodeView.class), "星海内测激活码领取资格") != null, 10000);
        find(window(ActivationCodeView.class), Button.class).performClick();
        // A failed receive shows a toast and closes the code window.
        runUntil(() -> "请求异常".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(window(ActivationCodeView.class));
    }

    @Test
    public void antiAddictionTipShowsBesideTheDockedFloatOrWaitsForIt() throws Exception {
        // openStatus "1" with timeInterval 2 schedules the alarm checked below.
        answer("/api/User/antiAddiction", SIGN + "{\"openStatus\":\"1\",\"timeInterval\":2}}");
        signIn();
        runUntil(() -> AddtictionTipManager.getInstance().isHasRequestData(), 10000);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // timeInterval 2 gives about two hours: 2 × 3,600,000 ms = 7,200,000, minus up to 100 s
        // already gone on the clock.
        long due = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime();
        assertTrue(due > 7100000 && due <= 7200000);

        FloatView floatView = window(FloatView.class);
        tap(floatView);
        tap(floatView);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AddtictionTipManager.ACTION_ADDICTION_TIP_MESSAGE));
        run(200);
        // Right after the message, the tip is not shown yet; it appears once the float has docked,
        // within 3.5 s more.
        assertNull(window(AddtictionTipView.class));
        run(3500);
        AddtictionTipView tip = window(AddtictionTipView.class);
        assertNotNull(tip);
        draw(tip, "anti-addiction");
        run(5500);
        // The tip goes away within 5.5 s.
        assertNull(window(AddtictionTipView.class));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AddtictionTipManager.ACTION_ADDICTION_TIP_MESSAGE));
        run(200);
        // With the float already docked, a new message shows the tip within 200 ms.
        assertNotNull(window(AddtictionTipView.class));
    }

    @Test
    public void paidOrderShowsItsTicket() throws Exception {
        // The ticket answer lists one ticket of value "10", which findTicket looks for.
        answer("/api/sdk_ad/ticket", SIGN + "{\"list\":[{\"ticket\":\"10\"}]}}");
        signIn();
        // 9000 makes the payment succeed, and success posts the ticket request.
        AmigoPayer.setNextResultCode("9000");
        OrderInfo order = new OrderInfo();
        order.setOutOrderNo("ORD1");
        GamePayer payer = new GamePayer(activity);
        // A plain GamePayCallback is enough, since only the ticket window is checked.
        payer.pay(order, payer.new GamePayCallback());
        runUntil(() -> findTicket() != null, 15000);
        View ticket = findTicket();
        assertNotNull(TestSupport.findByText(ticket, "A券"));
        draw(ticket, "ticket");
    }

    private static View findTicket() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Any attached window with a ticket_num view reading "10" counts, whatever its class.
            if (view.isAttachedToWindow() && view.findViewById(R.id.ticket_num) != null
                    && "10".equals(((TextView) view.findViewById(R.id.ticket_num)).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void unreadServerVersionsShowTheHintsAndReadingClearsThem() throws Exception {
        // A non-empty activityVersion marks events as updated; help stays not updated.
        answer("/api/Sdk_Ad/newestAd", SIGN + "{\"versions\":{\"activityVersion\":\"5\",\"helpVersion\":\"\"}}}");
        signIn();
        runUntil(() -> UnreadStatusManager.isEventVersionUpdate(), 10000);
        run(1000);
        FloatView floatView = window(FloatView.class);
        // While an update is unread, the float's top-centre pixel holds the hint colour.
        assertEquals(0xFFE03A1E, draw(floatView, "float-hint")[2]);
        tap(floatView);
        PopupView popup = window(PopupView.class);
        View event = (View) TestSupport.findByText(popup, "活动").getParent();
        View help = (View) TestSupport.findByText(popup, "帮助").getParent();
        assertEquals(View.VISIBLE, event.findViewById(R.id.popup_item_hint).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.popup_item_hint).getVisibility());
        event.findViewById(R.id.popup_item_icon).performClick();
        run(200);
        // Reading the only updated item clears the float hint, and the pixel changes colour.
        assertFalse(UnreadStatusManager.needShowFloatHint());
        assertEquals(0xFFFF8C00, draw(floatView, "float-read")[2]);
    }

    @Test
    public void rawNinePatchesStretchAndPadWhilePlainImagesStayBitmaps() {
        Context context = RuntimeEnvironment.getApplication();
        // Raw .9.png assets decode to nine-patch drawables, whose padding and intrinsic width are
        // checked.
        Drawable bubble = NinePatchUtils.decodeDrawableFromAsset(context, "anti_addiction_left.9.png");
        assertTrue(bubble instanceof NinePatchDrawable);
        Rect padding = new Rect();
        bubble.getPadding(padding);
        assertEquals(new Rect(3, 2, 6, 2), padding);
        assertEquals(40, bubble.getIntrinsicWidth());
        // A plain image becomes a BitmapDrawable, and an absent asset gives null.
        assertTrue(NinePatchUtils.decodeDrawableFromAsset(context, "hint.png") instanceof BitmapDrawable);
        assertNull(NinePatchUtils.decodeDrawableFromAsset(context, "missing.png"));
    }

    @Test
    public void aNewRealnameFormShowsTheSharedAgreeState() {
        Context context = RuntimeEnvironment.getApplication();
        CommitBottomView first = new CommitBottomView(context);
        // View 41 toggles one agree state shared by all forms: after one click a new form's button
        // is not clickable, and after a second click it is clickable again.
        first.findViewById(41).performClick();
        CommitBottomView second = new CommitBottomView(context);
        assertFalse(find(second, Button.class).isClickable());
        second.findViewById(41).performClick();
        assertTrue(find(new CommitBottomView(context), Button.class).isClickable());
    }
}
