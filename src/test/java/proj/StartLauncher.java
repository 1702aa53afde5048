package proj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;

/**
 * Starts the program on the Android host (Robolectric) and plays the OS's and the native side's
 * parts: idles the main looper, creates the services the app asked to start, and once the game
 * page shows, sends native's handshake and OpenLoginUI. Prints each page switch, toast, dialog
 * and message sent to native, and draws the final screen to target/start-screen.png.
 * Run: mvn test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartLauncher {
    private int page = -1;
    private int sent = 0;
    private int toasts = 0;
    private Dialog dialog = null;

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long quietUntil = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < quietUntil && MainActivity.getCurPageIndex() != 3) {
            if (step()) {
                quietUntil = System.currentTimeMillis() + 15000;
            }
            Thread.sleep(20);
        }
        if (MainActivity.getCurPageIndex() == 3) {
            System.out.println("[native] Third_ThirdPlatformManager_Has_Created_C2J, OpenLoginUI");
            CPPManager.getInstance().recv("Third_ThirdPlatformManager_Has_Created_C2J", "", null);
            CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", null);
        }
        for (int i = 0; i < 50; i++) {
            step();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[screen] " + out.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** One round of the host's work; true if anything new showed. */
    private boolean step() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        boolean news = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("[service] start " + service.getComponent().getClassName());
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
            news = true;
        }
        if (MainActivity.getCurPageIndex() != page) {
            page = MainActivity.getCurPageIndex();
            System.out.println("[page] " + page);
            news = true;
        }
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            news = true;
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest != dialog) {
            dialog = latest;
            TextView message = latest.findViewById(android.R.id.message);
            System.out.println("[dialog] " + (message != null ? message.getText() : latest.getClass().getSimpleName()));
            news = true;
        }
        for (String[] m : TestSupport.sentSince(sent)) {
            System.out.println("[J2C] " + m[0] + " value=" + m[1] + " json=" + m[2]);
            sent++;
            news = true;
        }
        return news;
    }
}
