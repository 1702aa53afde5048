/*
 * Drives MainActivity under Robolectric with one polling loop. In that loop, step() advances the
 * main looper and reports whether anything new appeared. start() keeps looping until the page
 * index reaches 3, or until 15 s pass with nothing new; each new item restarts that window. The
 * counters and the window list are shared across step() calls, so each toast, dialog, log line,
 * message and window is printed only once. After the native messages, fifty more rounds run before
 * the screens are drawn.
 */
package proj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;

/**
 * Starts the program on the Android host (Robolectric) and plays the OS's and the native side's
 * parts: idles the main looper, creates the services the app asked to start, and once the game
 * page shows, sends native's handshake and OpenLoginUI. Prints each page switch, toast, dialog
 * and message sent to native, and draws the final screen to target/start-screen.png and each SDK
 * window shown over it to target/window-<name>.png.
 * Run: mvn test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartLauncher {
    /**
     * Each counter is the number of items in Robolectric's growing log, toast, dialog or
     * sent-message list that step() has already handled.
     */
    private int logLines = 0;
    private int sent = 0;
    private int toasts = 0;
    private int dialogs = 0;
    /**
     * Set before the first step(), which compares window roots against this activity's decor view.
     */
    private MainActivity activity;
    /**
     * SDK window roots seen so far, in order of first appearance; they are drawn at the end.
     */
    private final List<View> windows = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the decor view exists for step() and draw().
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Quiet deadline: for example, news at 10 s pushes the end to 25 s, so the loop only gives
        // up after 15 s with nothing new.
        long quietUntil = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < quietUntil && MainActivity.getCurPageIndex() != 3) {
            if (step()) {
                quietUntil = System.currentTimeMillis() + 15000;
            }
            Thread.sleep(20);
        }
        // Native's handshake and login request are sent only if the game page was reached; on
        // timeout the final rounds run without them.
        if (MainActivity.getCurPageIndex() == 3) {
            System.out.println("[native] Third_ThirdPlatformManager_Has_Created_C2J, OpenLoginUI");
            CPPManager.getInstance().recv("Third_ThirdPlatformManager_Has_Created_C2J", "", null);
            CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", null);
        }
        // Fifty more rounds, each idling the looper 20 ms and sleeping 20 ms, let the login UI
        // appear before drawing.
        for (int i = 0; i < 50; i++) {
            step();
            Thread.sleep(20);
        }
        draw(activity.getWindow().getDecorView(), "start-screen");
        for (View window : windows) {
            // Windows that were removed after being seen are skipped.
            if (window.isAttachedToWindow()) {
                draw(window, "window-" + window.getClass().getSimpleName());
            }
        }
    }

    /** Draws a window root to target/name.png. */
    private static void draw(View root, String name) throws Exception {
        // The root must already be laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[screen] " + out.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** One round of the host's work; true if anything new showed. */
    private boolean step() throws Exception {
        // The paused main looper's clock moves forward 20 ms, so tasks posted with short delays
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        boolean news = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Drains every service start the app requested, creating each one and calling
        // onStartCommand with flags 0 and startId 1, as the OS would.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("[service] start " + service.getComponent().getClassName());
            // asSubclass throws ClassCastException if the named class is not a Service.
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
            news = true;
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("L");
        // logLines advances past every line, not only page switches, so each log line is examined
        // once.
        for (; logLines < logs.size(); logLines++) {
            String msg = logs.get(logLines).msg;
            if (msg.contains("switchStatus:")) {
                // Prints the text after the first colon.
                System.out.println("[page] " + msg.substring(msg.indexOf(':') + 1));
                news = true;
            }
        }
        // If several toasts appeared in one round, the count catches up at once and only the
        // latest text is printed.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            news = true;
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            Dialog d = shownDialogs.get(dialogs);
            // AlertDialogs print their message; other dialogs print their class name.
            System.out.println("[dialog] " + (d instanceof AlertDialog ? shadowOf((AlertDialog) d).getMessage()
                    : d.getClass().getSimpleName()));
            news = true;
        }
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View view : roots) {
            // The activity's own decor view is excluded, so only windows added over it are
            // collected.
            if (!windows.contains(view) && view != activity.getWindow().getDecorView()) {
                windows.add(view);
                System.out.println("[window] " + view.getClass().getSimpleName());
                news = true;
            }
        }
        // sentSince returns only messages from index sent onward, and sent advances once for each
        // message printed.
        for (String[] m : TestSupport.sentSince(sent)) {
            System.out.println("[J2C] " + m[0] + " value=" + m[1] + " json=" + m[2]);
            sent++;
            news = true;
        }
        return news;
    }
}
