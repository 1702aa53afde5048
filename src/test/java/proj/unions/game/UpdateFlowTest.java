/*
 * Runs MainActivity's start flow against a loopback HTTP server. setUp serves whatever each test
 * puts in routes and points UPDATE_SERVER_URL at the server's update/ path, so the version.json a
 * test supplies decides whether an APK, a lib zip or resources are fetched. Each test builds the
 * activity and idles until the login page or an error dialog. It then checks the page's widgets,
 * the files written under SuperTools' paths, the local version records and the install intent.
 * Failure cases stop the server, cut a response short or remove the network.
 */
package proj.unions.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.obtatec.gsp.service.GnCommplatformImplForBase;

import proj.TestSupport;
import proj.core.GameApplication;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

/** The start: update page (against a loopback update server), then the login page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateFlowTest {
    /**
     * Maps a request path to its response body; tests fill it before the activity starts, and the
     * server reads it while serving.
     */
    private final Map<String, byte[]> routes = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown, so routes from one test are not served
        // in the next.
        server = TestSupport.serve(routes, new ArrayList<>());
        PropertiesData.getInstance();
        // PropertiesData is created before the override is set; the update URL then sends
        // version.json requests to routes.
        GameApplication.properties.setProperty(PropertiesData.UPDATE_SERVER_URL, TestSupport.base(server) + "update/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Serves the version document the flow downloads: newestVersion 1 fetches no APK while 2 does,
     * and a newestVersion_lib or newestVersion_res of 0 skips that part.
     */
    private void version(String json) {
        routes.put("/update/version.json", json.getBytes(StandardCharsets.UTF_8));
    }

    private MainActivity startUntilLoginPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the login page; >= also accepts a flow that has gone on past it, with a 20000
        // limit.
        TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() >= 2, 20000);
        return activity;
    }

    @Test
    public void withoutUpdateServerTheUpdatePageLeadsToTheLoginPageWithItsImages() {
        // With the server stopped the version fetch fails, yet the flow still moves on to the
        // login page.
        server.stop(0);
        // Making the next login fail keeps the flow on page 2, so its widgets can be inspected.
        GnCommplatformImplForBase.setNextLoginFailure(new Exception("kept on the login page"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the update page, index 1, is showing, with a TextView as its first
        // child.
        assertEquals(1, MainActivity.getCurPageIndex());
        assertTrue(MainActivity.getCurLayout().getChildAt(0) instanceof TextView);
        TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == 2, 20000);
        assertEquals(2, MainActivity.getCurLayout().getChildCount());
        ImageView bg = (ImageView) MainActivity.getCurLayout().getChildAt(0);
        // The background image is as wide as the screen width SuperTools reports, and the page's
        // second child is clickable.
        assertEquals(SuperTools.getInstance().getWidth(), bg.getDrawable().getIntrinsicWidth());
        assertTrue(MainActivity.getCurLayout().getChildAt(1).hasOnClickListeners());
        // Even without a server, the local "ver" record holds "1".
        assertEquals("1", SuperTools.getInstance().readLocalFile("ver"));
    }

    @Test
    public void newerApkIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A fresh download with nothing of the file on the device.
        assertArrayEquals(APK, updateApk(0));
    }

    @Test
    public void aPartlyDownloadedApkThatTheServerSendsWholeIsWrittenWhole() throws Exception {
        // 1000 bytes are already on the device; the file must end up exactly the 5000 served
        // bytes, not 6000 from appending the whole response.
        assertArrayEquals(APK, updateApk(1000));
    }

    /**
     * Shared by both APK tests and all zero except the last byte, set in updateApk; a file of the
     * wrong length or missing its tail then fails assertArrayEquals.
     */
    private static final byte[] APK = new byte[5000];

    /**
     * Serves a newer APK, of which the first partial bytes are already on the device; answers the
     * bytes handed to the installer.
     */
    private byte[] updateApk(int partial) throws Exception {
        APK[4999] = 7;
        routes.put("/app.apk", APK);
        // The download lands in the install path, named after the newest version number, 2, plus
        // ".apk".
        File file = new File(SuperTools.getInstance().getInstallAPKPath() + "2.apk");
        if (partial > 0) {
            Files.write(file.toPath(), Arrays.copyOf(APK, partial));
        }
        // newestVersion 2 triggers the APK download; lib and res versions of 0 fetch nothing else.
        version("{\"newestVersion\":2,\"apkUrl\":\"" + TestSupport.base(server) + "app.apk\",\"newestVersion_lib\":0,"
                + "\"soUrl\":\"\",\"newestVersion_res\":0,\"cdnUrl\":\"\"}");
        MainActivity activity = startUntilLoginPage();
        // The finished file goes to the installer as a VIEW intent with the package-archive type,
        // pointing at that path.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getPath(), install.getData().getPath());
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void newerLibAndResourcesAreFetchedUnpackedAndRecorded() throws Exception {
        String base = TestSupport.base(server);
        // The lib zip holds libgame.so, which must come out under the system path.
        routes.put("/lib/libgame.zip", TestSupport.zip("libgame.so", "LIB".getBytes()));
        // versions.txt lists one resource per line as path,hash; each path is fetched from the cdn
        // zip_pkm folder with ".zip" added and unpacked under the APK path.
        routes.put("/cdn/zip_pkm/versions.txt", "/res/game.txt,0123456789abcdef\n".getBytes());
        routes.put("/cdn/zip_pkm/res/game.txt.zip", TestSupport.zip("game.txt", "RES".getBytes()));
        version("{\"newestVersion\":1,\"apkUrl\":\"\",\"newestVersion_lib\":3,\"soUrl\":\"" + base
                + "lib/libgame.zip\",\"newestVersion_res\":5,\"cdnUrl\":\"" + base + "cdn/\"}");
        startUntilLoginPage();
        SuperTools tools = SuperTools.getInstance();
        assertEquals("LIB", read(tools.getSystemPath() + "libgame.so"));
        assertEquals("RES", read(tools.getAPKPath() + "res/game.txt"));
        // Success records the served versions, 3 and 5, and keeps a copy of versions.txt in the
        // download res folder.
        assertEquals("3", tools.readLocalFile("clientVersion_lib"));
        assertEquals("5", tools.readLocalFile("clientVersion_res"));
        assertEquals("/res/game.txt,0123456789abcdef\n", read(tools.getDownloadResPath() + "versions.txt"));
    }

    @Test
    public void libOnlyUpdateStillReachesTheLoginPage() throws Exception {
        String base = TestSupport.base(server);
        routes.put("/lib/libgame.zip", TestSupport.zip("libgame.so", "LIB".getBytes()));
        // A newestVersion_res of 0 skips resources, so the flow reaches the login page with only
        // the lib recorded and clientVersion_res read as "".
        version("{\"newestVersion\":1,\"apkUrl\":\"\",\"newestVersion_lib\":3,\"soUrl\":\"" + base
                + "lib/libgame.zip\",\"newestVersion_res\":0,\"cdnUrl\":\"" + base + "cdn/\"}");
        startUntilLoginPage();
        assertEquals("3", SuperTools.getInstance().readLocalFile("clientVersion_lib"));
        assertEquals("", SuperTools.getInstance().readLocalFile("clientVersion_res"));
    }

    @Test
    public void failedDownloadsInstallNothingAndAreFetchedAgainNextTime() throws Exception {
        String base = TestSupport.base(server);
        SuperTools tools = SuperTools.getInstance();
        // A stale zip already sits where the lib download goes, and no /lib route exists, so the
        // lib request fails; the old content must not be unpacked.
        Files.write(new File(tools.getDownloadLibPath() + "libgame.zip").toPath(), TestSupport.zip("libgame.so", "OLD".getBytes()));
        routes.put("/cdn/zip_pkm/versions.txt", "/res/cut.txt,0123\n".getBytes());
        // This handler announces 1000 bytes but writes 10 and closes, cutting the resource
        // download short.
        server.createContext("/cdn/zip_pkm/res/cut.txt.zip", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        version("{\"newestVersion\":1,\"apkUrl\":\"\",\"newestVersion_lib\":3,\"soUrl\":\"" + base
                + "lib/libgame.zip\",\"newestVersion_res\":5,\"cdnUrl\":\"" + base + "cdn/\"}");
        startUntilLoginPage();
        // Neither version is recorded and versions.txt is not kept, so the next start sees the
        // older versions and fetches again.
        assertFalse(new File(tools.getSystemPath() + "libgame.so").exists());
        assertEquals("", tools.readLocalFile("clientVersion_lib"));
        assertEquals("", tools.readLocalFile("clientVersion_res"));
        assertFalse(new File(tools.getDownloadResPath() + "versions.txt").exists());
    }

    @Test
    public void withoutNetworkTheFlowStopsOnAnErrorDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the flow shows an error dialog instead of fetching, and the page
        // stays at 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        assertEquals(1, MainActivity.getCurPageIndex());
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
