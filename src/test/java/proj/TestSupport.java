package proj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtatec.gamesdk.GamePlatform;
import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: idling the main looper while workers run, and a loopback HTTP server. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Plays the host until the condition holds: idles the main looper and creates the services
     * that the app asked to start. Fails after timeoutMs.
     */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getComponent() == null) {
                    continue;
                }
                try {
                    Class<? extends Service> cls = Class.forName(service.getComponent().getClassName())
                            .asSubclass(Service.class);
                    Robolectric.buildService(cls, service).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Serves each path of the map with 200 and its bytes, other paths 404; notes each request as
     * "METHOD path" in requests.
     */
    public static HttpServer serve(Map<String, byte[]> routes, List<String> requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + path);
            }
            byte[] body = routes.get(path);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Routes requests to the hosts that the code names through the server: plain http is served,
     * https (CONNECT) is refused there, so no request leaves this machine.
     */
    public static void useAsProxy(HttpServer server) {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    public static void stop(HttpServer server) {
        server.stop(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** The first view under root whose text is text, or null. */
    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A fresh channel SDK for a test: its event listeners cleared, initialised from a plain
     * activity, and FloatingWindowService created as the OS would.
     */
    public static Activity startSdk() throws Exception {
        for (String name : new String[] {"sListeners", "sOnceListeners"}) {
            Field field = GameListenerManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePlatform.init(activity, null);
        idleUntil(() -> FloatingWindowService.getAppContext() == RuntimeEnvironment.getApplication(), 5000);
        return activity;
    }

    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static byte[] zip(String entry, byte[] content) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            zos.putNextEntry(new ZipEntry(entry));
            zos.write(content);
            zos.closeEntry();
        }
        return bos.toByteArray();
    }

    /** Messages sent to native since index from, each {name, value, json}. */
    public static List<String[]> sentSince(int from) {
        List<String[]> all = Cocos2dxHelper.getSentMessages();
        return all.subList(from, all.size());
    }

    public static int sentCount() {
        return Cocos2dxHelper.getSentMessages().size();
    }
}
