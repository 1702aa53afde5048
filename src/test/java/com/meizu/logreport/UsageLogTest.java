package com.meizu.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meizu.gamecenter.sdk.MzGameCenterPlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import proj.TestSupport;

/**
 * The usage log reaches its https host through a loopback proxy that answers CONNECT and ends the
 * TLS itself, with a certificate for that host made for the test and trusted for its run.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private final List<String> requests = new ArrayList<>();
    private SSLContext originalDefault;
    private ServerSocket proxy;

    @Before
    public void setUp() throws Exception {
        File store = new File("target/log-host.p12");
        if (!store.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-storetype", "PKCS12",
                    "-dname", "CN=api.gamecenter.example", "-ext", "SAN=dns:api.gamecenter.example", "-keystore",
                    store.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
            assertEquals(0, keytool.waitFor());
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("host", keys.getCertificate("host"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        originalDefault = SSLContext.getDefault();
        SSLContext.setDefault(clientContext);

        proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!proxy.isClosed()) {
                try (Socket plain = proxy.accept()) {
                    String connect = readHead(plain.getInputStream());
                    plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(plain, "localhost", plain.getPort(), true);
                    tls.setUseClientMode(false);
                    String head = readHead(tls.getInputStream());
                    int length = Integer.parseInt(head.replaceAll("(?is).*content-length: *(\\d+).*", "$1"));
                    byte[] body = tls.getInputStream().readNBytes(length);
                    synchronized (requests) {
                        requests.add(connect.split("\r\n")[0] + "\n" + head.split("\r\n")[0] + "\n"
                                + new String(body, StandardCharsets.UTF_8));
                    }
                    OutputStream out = tls.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 12\r\n"
                            + "Connection: close\r\n\r\n{\"code\":200}").getBytes());
                    out.flush();
                } catch (Exception e) {
                    if (!proxy.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        SSLContext.setDefault(originalDefault);
        proxy.close();
    }

    private static String readHead(InputStream in) throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            head.write(b);
        }
        return head.toString();
    }

    @Test
    public void initAndExitSendASignedUsageLog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MzGameCenterPlatform.init(activity, "1001", "secret");
        TestSupport.idleUntil(() -> requests.size() == 1, 15000);
        MzGameCenterPlatform.logout(activity);
        TestSupport.idleUntil(() -> requests.size() == 2, 15000);

        for (int i = 0; i < 2; i++) {
            String[] request = requests.get(i).split("\n", 3);
            assertEquals("CONNECT api.gamecenter.example:443 HTTP/1.1", request[0]);
            assertEquals("POST /game/log/createlog HTTP/1.1", request[1]);
            Map<String, String> form = new TreeMap<>();
            for (String pair : request[2].split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals(i == 0 ? "1" : "6", form.get("actvie_type"));
            assertEquals("1001", form.get("app_id"));
            assertEquals(activity.getPackageName(), form.get("app_package"));
            assertEquals("md5", form.get("sign_type"));
            String sign = form.remove("sign");
            form.remove("sign_type");
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + ":secret").getBytes(StandardCharsets.UTF_8));
            assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        }
        assertTrue(requests.get(0).contains("uid=0"));
    }
}
