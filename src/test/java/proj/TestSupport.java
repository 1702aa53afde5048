/*
 * Provides shared test plumbing: a host loop that idles the main looper and starts requested
 * services, a loopback HTTP server that logs requests, and a proxy setup that sends the JVM's http
 * and https traffic to that server. There are also helpers for views, zips, SDK start-up and
 * messages sent to native. serve() makes the server. useAsProxy() then points the JVM proxy
 * properties and the default TLS contexts at it and starts a CONNECT tunnel, and stop() undoes
 * this. Static state ties these calls together: the tunnel socket kept per server, the log of
 * tunnel targets, a cached pair of TLS contexts, and the TLS default saved by useAsProxy. For that
 * reason each useAsProxy needs a matching stop.
 */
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
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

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
        // The deadline is checked only after the condition, so a condition already true returns
        // even with a timeout of 0.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // idle() runs every task due now without moving the paused clock.
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Intents with no component are dropped, and the loop takes the next one.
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
                // Sleeping gives worker threads time to post results before the next round.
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
        // Port 0 takes a free port; base() and useAsProxy read the actual port back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The handler runs on the server's thread; it locks the caller's list so a test
            // reading it under the same lock sees whole entries.
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + path);
            }
            // Routes are matched on the path alone; getPath() excludes the query, and for proxied
            // requests it also strips the absolute URI's host.
            byte[] body = routes.get(path);
            if (body == null) {
                // A length of -1 sends no body.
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
     * Routes requests to the hosts that the code names through the server, so no request leaves
     * this machine: plain http straight to it, https through a loopback tunnel that answers
     * CONNECT, ends the TLS with a certificate made for the test hosts (trusted for the run) and
     * hands the request to the server. Each CONNECT target is noted in tunnels().
     */
    public static void useAsProxy(HttpServer server) throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // contexts[0] is the server side holding the test certificate; contexts[1] is a client
        // that trusts only that certificate.
        SSLContext[] contexts = testTls();
        // Saved so that stop() can put it back.
        originalTls = SSLContext.getDefault();
        SSLContext.setDefault(contexts[1]);
        // HttpsURLConnection keeps its own default factory, so it has to be set apart from
        // SSLContext.
        HttpsURLConnection.setDefaultSSLSocketFactory(contexts[1].getSocketFactory());
        // Cleared here so that tunnels() reports only this setup's targets.
        tunnels.clear();
        ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        TUNNELS.put(server, tunnel);
        // The accept loop runs until stop() closes the socket; the IOException from accept then
        // ends it through the isClosed check.
        daemon(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket plain = tunnel.accept();
                    daemon(() -> relay(plain, server, contexts[0]));
                } catch (IOException closed) {
                }
            }
        });
        // The https proxy is set only after the tunnel is listening.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    /** The hosts that https requests asked the tunnel for, each "host:port". */
    public static List<String> tunnels() {
        // A copy, so callers can iterate while relay threads keep adding.
        return new ArrayList<>(tunnels);
    }

    /**
     * Stops the server at once; the TLS defaults are restored only when useAsProxy registered a
     * tunnel for this server. The proxy properties are cleared in both cases.
     */
    public static void stop(HttpServer server) throws Exception {
        server.stop(0);
        ServerSocket tunnel = TUNNELS.remove(server);
        if (tunnel != null) {
            tunnel.close();
            SSLContext.setDefault(originalTls);
            HttpsURLConnection.setDefaultSSLSocketFactory(originalTls.getSocketFactory());
        }
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /**
     * TUNNELS maps each server to its tunnel socket; tunnels logs the CONNECT targets; tls caches
     * the pair built by testTls; originalTls holds the default saved by useAsProxy.
     */
    private static final Map<HttpServer, ServerSocket> TUNNELS = new ConcurrentHashMap<>();
    private static final List<String> tunnels = Collections.synchronizedList(new ArrayList<>());
    private static SSLContext[] tls;
    private static SSLContext originalTls;

    /**
     * Daemon threads, so leftover relays do not keep the JVM running.
     */
    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private static void relay(Socket plain, HttpServer server, SSLContext serverContext) {
        // The plain connection to the HTTP server receives the decrypted request bytes.
        try (Socket origin = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            // For a head such as "CONNECT host:443 HTTP/1.1", the second space-separated token,
            // "host:443", is logged.
            tunnels.add(readHead(plain.getInputStream()).split(" ")[1]);
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            // The accepted socket is wrapped as the server end of TLS, and autoClose true makes
            // closing tls also close plain.
            SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(plain, "localhost", plain.getPort(), true);
            tls.setUseClientMode(false);
            // Client-to-server bytes are copied on another thread; shutdownOutput then tells the
            // server that the request side has ended.
            daemon(() -> {
                try {
                    tls.getInputStream().transferTo(origin.getOutputStream());
                    origin.shutdownOutput();
                } catch (IOException closed) {
                }
            });
            // Server-to-client bytes are copied on this thread until the server closes, and then
            // the TLS side is closed.
            origin.getInputStream().transferTo(tls.getOutputStream());
            tls.close();
        } catch (IOException closed) {
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // Reading one byte at a time stops exactly at the blank line, leaving the client's TLS
        // handshake bytes unread for the SSL socket. It also stops at end of stream.
        while (!head.toString().endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            head.write(b);
        }
        return head.toString();
    }

    /** {server, client}: a certificate for the SDKs' https hosts, made once, and a client that trusts only it. */
    private static synchronized SSLContext[] testTls() throws Exception {
        // Built once per JVM and cached; the keystore file is reused for as long as it exists
        // under target.
        if (tls == null) {
            File store = new File("target/test-hosts.p12");
            if (!store.exists()) {
                // The running JDK's keytool makes an RSA 2048 key pair whose certificate lists the
                // test hosts as alternative names.
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-storetype", "PKCS12",
                        "-dname", "CN=api.playcenter.example", "-ext", "SAN=dns:api.playcenter.example,"
                        + "dns:www.playcenter.example,dns:api.gamecenter.example", "-keystore", store.getPath(),
                        "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext server = SSLContext.getInstance("TLS");
            // Null trust managers and a null random select the defaults.
            server.init(kmf.getKeyManagers(), null, null);
            KeyStore trust = KeyStore.getInstance("PKCS12");
            // An empty PKCS12 store holding only the generated certificate, so the client context
            // accepts only servers that present it.
            trust.load(null, null);
            trust.setCertificateEntry("host", keys.getCertificate("host"));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            tls = new SSLContext[] {server, client};
        }
        return tls;
    }

    /** The first view under root whose text is text, or null. */
    public static View findByText(View root, String text) {
        // Depth first: the node is checked before its children, in child order, and only an exact
        // text match counts.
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
        // The two static listener maps are cleared by reflection so that listeners from earlier
        // tests do not fire; each field must hold a Map.
        for (String name : new String[] {"sListeners", "sOnceListeners"}) {
            Field field = GameListenerManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePlatform.init(activity, null);
        // The service reporting the application context is taken as the sign that idleUntil has
        // created it; this waits up to 5 s.
        idleUntil(() -> FloatingWindowService.getAppContext() == RuntimeEnvironment.getApplication(), 5000);
        return activity;
    }

    public static String base(HttpServer server) {
        // The trailing slash lets callers append a path directly.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Builds an in-memory zip with a single entry.
     */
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
        // from must not exceed the current count, or subList throws IndexOutOfBoundsException.
        return all.subList(from, all.size());
    }

    public static int sentCount() {
        // Callers can pass this count to sentSince later to see only messages sent after this
        // point.
        return Cocos2dxHelper.getSentMessages().size();
    }
}
