/*
 * Exercises the SDK's login, payment, game bar and host-download paths under Robolectric.
 * installHost puts the host package into the shadow package manager and, when asked, binds its two
 * services, while a local HTTP server acting as proxy serves downloads. The login and pay
 * listeners append one string per result to results. Tests wait on its size, because answers
 * arrive on other threads and the main looper has to be idled.
 */
package com.meizu.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import com.meizu.filetransfer.TransferException;
import com.meizu.filetransfer.TransferFailedException;
import com.meizu.gamecenter.service.HostAccountAuthBinder;
import com.meizu.gamecenter.service.HostGameBarBinder;
import com.meizu.sysutil.DeviceUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import proj.TestSupport;

/** The game-center SDK as a game uses it, against the host app's stand-in services. */
@RunWith(RobolectricTestRunner.class)
public class MzGameCenterTest {
    /**
     * Package name of the host app; both services are bound to intents carrying this package.
     */
    static final String HOST = "com.meizu.gamecenter.service";
    /**
     * Maps a request path to the body the local server returns; it is read by the server's
     * threads.
     */
    private final Map<String, byte[]> routes = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private Activity activity;
    private HostGameBarBinder gameBar;
    /**
     * One entry per listener call, in arrival order, shaped "login code name uid message" or "pay
     * code message".
     */
    private final List<String> results = new ArrayList<>();

    private final MzLoginListener loginListener = new MzLoginListener() {
        @Override
        public void onLoginResult(int code, MzAccountInfo info, String message) {
            // Name and uid appear only when account info is present, so a failed login reads
            // "login <code> <message>".
            results.add("login " + code + (info != null ? " " + info.getName() + " " + info.getUid() : "") + " " + message);
        }
    };

    private final MzPayListener payListener = new MzPayListener() {
        @Override
        public void onPayResult(int code, MzBuyInfo buyInfo, String message) {
            results.add("pay " + code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The installer's static installing flag is cleared by reflection, so an install started
        // in an earlier test does not carry into this one.
        Field installing = Class.forName("com.meizu.gamecenter.controller.ServiceInstaller").getDeclaredField("installing");
        installing.setAccessible(true);
        installing.setBoolean(null, false);
        server = TestSupport.serve(routes, requests);
        TestSupport.useAsProxy(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts with the SDK initialised with app id "1001", which also begins the uid
        // in a successful login result.
        MzGameCenterPlatform.init(activity, "1001", "secret");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop(server);
    }

    /** Installs the host app and registers its two services, as the host's part. */
    static HostGameBarBinder installHost(int versionCode, boolean withServices) {
        PackageInfo info = new PackageInfo();
        info.packageName = HOST;
        info.versionCode = versionCode;
        info.versionName = "2.8.0";
        // The version code decides whether the game bar is used: with 28 it makes calls, with 27
        // it makes none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        HostGameBarBinder gameBar = new HostGameBarBinder();
        // Without services the package is only installed, which is how tests get a "service not
        // available" login.
        if (withServices) {
            bindHost("com.meizu.account.auth.service", new HostAccountAuthBinder());
            bindHost("com.meizu.gamecenter.gamebar.service", gameBar);
        }
        return gameBar;
    }

    /**
     * Binding an intent with this action and the host package returns the given binder.
     */
    private static void bindHost(String action, IBinder binder) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(HOST), new ComponentName(HOST, action), binder);
    }

    /**
     * Idles until results holds at least count entries, for up to 15 s.
     */
    private void waitForResults(int count) {
        TestSupport.idleUntil(() -> results.size() >= count, 15000);
    }

    /**
     * A complete order that passes the SDK's checks; tests blank a field in it to get a rejection.
     */
    private static MzBuyInfo buyInfo() {
        return new MzBuyInfo().setAppid("1001").setUserUid("u1").setOrderId("ORD7").setSign("abc").setSignType("md5")
                .setOrderAmount("6.00").setProductSubject("gem").setBuyCount(1);
    }

    @Test
    public void readmeExample() {
        installHost(28, true);
        // README example: sign in, pay, the game bar, then the exit report.
        MzGameCenterPlatform.login(activity, loginListener);
        waitForResults(1);
        MzGameCenterPlatform.payOnline(activity, buyInfo(), payListener);
        waitForResults(2);
        MzGameBarPlatform gameBar = new MzGameBarPlatform(activity, MzGameBarPlatform.GRAVITY_RIGHT_BOTTOM);
        gameBar.onActivityCreate();
        gameBar.onActivityResume();
        gameBar.showGameBar();
        gameBar.onActivityDestroy();
        MzGameCenterPlatform.logout(activity);
        System.out.println("game center: " + results);
        // The default host answers a sign-in with the name "player@" plus the game's package and a
        // uid that begins with the app id. It answers an order not marked paid with code 2 and
        // "unpaid".
        assertTrue(results.get(0).startsWith("login 0 player@" + activity.getPackageName() + " 1001-"));
        assertEquals("pay 2 unpaid", results.get(1));
    }

    @Test
    public void loginFillsTheAccountAndWithoutTheServiceReportsItUnavailable() {
        installHost(28, false);
        MzGameCenterPlatform.login(activity, loginListener);
        waitForResults(1);
        // Once the services are bound, a second login with the same listener succeeds.
        assertEquals("login " + LoginResultCode.LOGIN_ERROR_SERVICE_NOT_AVAILABLE + " service not available", results.get(0));
        installHost(28, true);
        MzGameCenterPlatform.login(activity, loginListener);
        waitForResults(2);
        assertTrue(results.get(1).startsWith("login 0 player@"));
    }

    @Test
    public void payChecksTheOrderThenAnswersUnpaidOrPaid() {
        installHost(28, true);
        MzGameCenterPlatform.payOnline(activity, buyInfo().setSign(""), payListener);
        // An empty sign is rejected at once with the bad-request code, before any wait, so the
        // result is already present.
        assertEquals("pay " + LoginResultCode.LOGIN_ERROR_BAD_REQUEST + " invalid buy info", results.get(0));
        MzGameCenterPlatform.payOnline(activity, buyInfo(), payListener);
        waitForResults(2);
        assertEquals("pay 2 unpaid", results.get(1));
        // Makes the next payment answer code 0 with "paid" and the order id.
        HostAccountAuthBinder.setNextPayPaid();
        MzGameCenterPlatform.payOnline(activity, buyInfo(), payListener);
        waitForResults(3);
        assertEquals("pay 0 paid ORD7", results.get(2));
    }

    @Test
    public void gameBarSendsEachCallWithGravityAndPackageAndStartsTheHostsIntent() throws Exception {
        HostGameBarBinder host = installHost(28, true);
        MzGameBarPlatform gameBar = new MzGameBarPlatform(activity, MzGameBarPlatform.GRAVITY_RIGHT_BOTTOM);
        gameBar.onActivityCreate();
        gameBar.onActivityResume();
        gameBar.onActivityPause();
        gameBar.showGameBar();
        gameBar.hideGameBar();
        String pkg = "packageName=" + activity.getPackageName();
        TestSupport.idleUntil(() -> host.getCalls().size() == 5, 10000);
        // Each call maps to one host call in order: create gives showBar with the gravity, resume
        // gives registerResponse, pause gives sendEvent, then showBar and hideBar; every call
        // carries the game's package name.
        assertEquals("[showBar gamebar_gravity=85 " + pkg + ", registerResponse " + pkg + ", sendEvent " + pkg
                + ", showBar " + pkg + ", hideBar " + pkg + "]", host.getCalls().toString());

        Bundle answer = new Bundle();
        answer.putParcelable("intentBackgroud", new Intent("com.meizu.gamecenter.OPEN"));
        // The response arrives from a separate thread, as a binder call would, and the SDK has to
        // start the returned intent on the activity with bFullScreem set to false.
        Thread binderThread = new Thread(() -> {
            try {
                host.getResponse().onResponse(answer);
                host.getResponse().onComplete();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        binderThread.start();
        binderThread.join(5000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meizu.gamecenter.OPEN", started.getAction());
        assertFalse(started.getBooleanExtra("bFullScreem", true));
    }

    @Test
    public void gameBarCallsMadeBeforeDestroyStillReachTheHost() throws Exception {
        HostGameBarBinder host = installHost(28, true);
        MzGameBarPlatform gameBar = new MzGameBarPlatform(activity);
        gameBar.onActivityCreate();
        gameBar.showGameBar();
        // Only the two calls made before destroy reach the host; the later showGameBar is not
        // delivered, which is checked after a 300 ms pause and a looper idle.
        gameBar.onActivityDestroy();
        TestSupport.idleUntil(() -> host.getCalls().size() == 2, 5000);
        gameBar.showGameBar();
        Thread.sleep(300);
        TestSupport.idleUntil(() -> true, 0);
        assertEquals(2, host.getCalls().size());
    }

    @Test
    public void gameBarNeedsHostVersion28() throws Exception {
        HostGameBarBinder host = installHost(27, true);
        MzGameBarPlatform gameBar = new MzGameBarPlatform(activity);
        gameBar.onActivityCreate();
        gameBar.showGameBar();
        // With host version 27 no call reaches the game bar service; idling before and after the
        // sleep gives queued work on the looper and on other threads time to run.
        TestSupport.idleUntil(() -> true, 0);
        Thread.sleep(300);
        TestSupport.idleUntil(() -> true, 0);
        assertTrue(host.getCalls().isEmpty());
    }

    @Test
    public void missingHostIsOfferedThenDownloadedAndInstalled() throws Exception {
        // The download needs mounted external storage, and the host APK is served from this path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        routes.put("/game/service/MzGameCenterService.apk", "APK".getBytes());
        MzGameCenterPlatform.login(activity, loginListener);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\u9700\u8981\u4e0b\u8f7d\u5e76\u5b89\u88c5\u9b45\u65cf\u6e38\u620f\u6846\u67b6\u624d\u80fd\u7ee7\u7eed\uff0c\u662f\u5426\u4e0b\u8f7d\uff1f",
                shadowOf(prompt).getMessage().toString());
        // Accepting the prompt downloads the APK and opens the installer with an ACTION_VIEW
        // intent for the saved file, whose contents match the served body.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }, 15000);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("APK", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));

        installHost(28, true);
        // The package-added broadcast for the host resumes the pending login, which then succeeds.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + HOST)));
        waitForResults(1);
        assertTrue(results.get(0).startsWith("login 0 player@"));
    }

    @Test
    public void declinedHostInstallReportsTheServiceUnavailable() {
        MzGameCenterPlatform.login(activity, loginListener);
        // Declining the prompt ends the login with the service-not-available code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForResults(1);
        assertEquals("login " + LoginResultCode.LOGIN_ERROR_SERVICE_NOT_AVAILABLE + " service not available", results.get(0));
    }

    @Test
    public void downloadSavesTheBodyAndFailsOnRefusalOrCancel() throws Exception {
        routes.put("/file.apk", "BODY".getBytes());
        String base = TestSupport.base(server);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/file.apk");
        // download returns true and writes the served body to the target path.
        assertTrue(new DeviceUtils(base + "file.apk", target.getPath()).download());
        assertEquals("BODY", new String(Files.readAllBytes(target.toPath())));
        try {
            // A path the server does not serve throws TransferFailedException carrying a message.
            new DeviceUtils(base + "missing.apk", target.getPath()).download();
            throw new AssertionError("refused download passed");
        } catch (TransferFailedException e) {
            assertNotNull(e.getMessage());
        }
        DeviceUtils cancelled = new DeviceUtils(base + "file.apk", target.getPath());
        // Cancelling before download makes download throw a TransferException whose message
        // mentions "cancelled".
        cancelled.cancel();
        try {
            cancelled.download();
            throw new AssertionError("cancelled download passed");
        } catch (TransferException expected) {
            assertTrue(expected.getMessage().contains("cancelled"));
        }
    }
}
