/*
 * Checks that platform init and logout each post a form-encoded usage log to the loopback server,
 * and that every logged form carries an MD5 signature the test recomputes. setUp adds a handler
 * for the log path that records each request and answers a fixed JSON body, then routes the SDK's
 * traffic through the server. The test waits for the first record before logging out, so the two
 * records keep their order.
 */
package com.meizu.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meizu.gamecenter.sdk.MzGameCenterPlatform;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import proj.TestSupport;

/**
 * The usage log reaches its https host through the tests' loopback tunnel, which ends the TLS
 * with a certificate for that host made for the test and trusted for its run.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {
    /**
     * Filled from the server's handler thread; the handler adds to it while holding this list's
     * lock.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The route map and request list given here are fresh and never read by the test, so log
        // requests are recorded only by the context added next.
        server = TestSupport.serve(new HashMap<>(), new ArrayList<>());
        server.createContext("/game/log/createlog", exchange -> {
            synchronized (requests) {
                // Each record is "METHOD path", a newline, then the body as UTF-8, which the test
                // later splits at the first newline.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "\n"
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"code\":200}".getBytes();
            // The headers, with the exact body length, must go out before the body stream is
            // written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        TestSupport.useAsProxy(server);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop(server);
    }

    @Test
    public void initAndExitSendASignedUsageLog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init alone must send the first log; waiting for it before logout pins index 0 to init
        // and index 1 to logout.
        MzGameCenterPlatform.init(activity, "1001", "secret");
        TestSupport.idleUntil(() -> requests.size() == 1, 15000);
        MzGameCenterPlatform.logout(activity);
        TestSupport.idleUntil(() -> requests.size() == 2, 15000);

        // The first tunnel opened through the proxy is to the log's https host.
        assertEquals("api.gamecenter.example:443", TestSupport.tunnels().get(0));
        for (int i = 0; i < 2; i++) {
            String[] request = requests.get(i).split("\n", 2);
            assertEquals("POST /game/log/createlog", request[0]);
            // A TreeMap sorts the fields by key, which is the order in which the signed string is
            // rebuilt below.
            Map<String, String> form = new TreeMap<>();
            for (String pair : request[1].split("&")) {
                // Splitting at the first '=' keeps any '=' inside a value.
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals(i == 0 ? "1" : "6", form.get("actvie_type"));
            assertEquals("1001", form.get("app_id"));
            assertEquals(activity.getPackageName(), form.get("app_package"));
            assertEquals("md5", form.get("sign_type"));
            // The signature covers every field but sign and sign_type, joined as key=value with
            // '&' in key order, followed by ":secret"; with only two fields that would be
            // "actvie_type=1&app_id=1001:secret".
            String sign = form.remove("sign");
            form.remove("sign_type");
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + ":secret").getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, and %032x pads the hex back to the 32 digits of
            // an MD5.
            assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        }
        // The init log goes out before any sign-in, so it carries uid 0.
        assertTrue(requests.get(0).contains("uid=0"));
    }
}
