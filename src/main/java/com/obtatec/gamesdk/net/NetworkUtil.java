/*
 * Sends the SDK's server requests and routes their answers. Each request starts from commonParams,
 * which gathers the shared login fields, and then adds its own fields. request() queues postData
 * on ThreadPoolUtil and hands the body to a Parser, or a failure action, on the main thread
 * through sMainHandler. Two pieces of static state shape the flow: the anti-addiction busy flag
 * and the delayed gift-ticket timer.
 */
package com.obtatec.gamesdk.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obtatec.gamesdk.activationcode.ActivationCodeManager;
import com.obtatec.gamesdk.common.DataRequester;
import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gamesdk.utils.Constant;
import com.obtatec.gamesdk.utils.JSONParser;
import com.obtatec.gamesdk.utils.JsonConstant;
import com.obtatec.gamesdk.utils.SystemPropertiesUtil;
import com.obtatec.gamesdk.utils.ThreadPoolUtil;
import com.obtatec.gamesdk.utils.UrlConstant;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gsp.common.GnCommonConfig;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's requests to its servers. Each runs on ThreadPoolUtil; its answer goes to its parser
 * on the main thread. Every network failure is swallowed.
 */
public class NetworkUtil {
    /**
     * This is both the connect limit and the read limit of every request, in milliseconds.
     */
    private static final int TIMEOUT = 10000;
    private static final long GIFT_TICKET_DELAY = 3000;
    private static final String UTF_8 = "UTF-8";

    /**
     * The handler is bound to the main looper, so parsers and failure actions run on the UI thread
     * whatever thread the request ran on.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while an anti-addiction request is in flight, and cleared on the main thread by that
     * request's success or failure path.
     */
    private static boolean sAntiAddictionRequesting = false;
    /**
     * The pending gift-ticket timer, or null. It is replaced on each checkGiftTicketDelay and
     * guarded by the class lock.
     */
    private static Timer sTimer;

    private interface Parser {
        void parse(String result);
    }

    /**
     * Blocking request: a URL ending in '?' is a GET with the parameters as its query, any other
     * a form POST. Answers the body, or null on any failure.
     */
    public static String postData(String url, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            // UrlTranslator may rewrite the address first, and the GET/POST choice is made on the
            // rewritten URL.
            String target = UrlTranslator.translateUrl(url);
            String query = encode(params);
            boolean isGet = target.endsWith("?");
            if (isGet) {
                // For example, a target ending in "list?" with page "1 2" becomes "list?page=1+2",
                // since URLEncoder writes a space as '+'.
                target += query;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setHostnameVerifier(new MyHostnameVerifier());
            }
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (!isGet) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(query.getBytes(UTF_8));
                os.close();
            }
            // Any status other than 200, even another 2xx such as 204, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // The whole body is collected before decoding, so multi-byte UTF-8 characters split
            // across 1 KB chunks still decode intact.
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            return bos.toString(UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds "k1=v1&k2=v2" with both sides URL-encoded, writing '&' only when something precedes
     * it. Pair order follows the map's iteration, which a HashMap does not fix. A null map gives
     * an empty string.
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty field, so a null account becomes "account=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), UTF_8)).append('=').append(URLEncoder.encode(value, UTF_8));
            }
        }
        return sb.toString();
    }

    /**
     * The fields every request carries, read from the shared login state at call time. The
     * returned map is new each time, so callers add their own fields to it.
     */
    private static HashMap<String, String> commonParams(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uuid", Constant.sUuid);
        params.put("playerId", Constant.sPlayerId);
        params.put("account", Constant.sAccount);
        params.put("appId", GnCommonConfig.sAppId);
        params.put("packageName", Util.getPackageName());
        params.put("serverId", Util.getServerId(url));
        params.put("statis", SystemPropertiesUtil.getPublicStatisArgs(false));
        return params;
    }

    private static void request(final String url, final HashMap<String, String> params, final Parser parser,
            final Runnable onFailed) {
        // DataRequester chooses which callback to call from getDataFromNet's result, and both
        // callbacks hand off to the main thread.
        ThreadPoolUtil.post(new DataRequester() {
            @Override
            protected String getDataFromNet() {
                return postData(url, params);
            }

            @Override
            protected void onRequestSuccess(final String result) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parser.parse(result);
                    }
                });
            }

            @Override
            protected void onRequestFailed(String result) {
                // Most requests pass null here, and then nothing runs on failure.
                if (onFailed != null) {
                    sMainHandler.post(onFailed);
                }
            }
        });
    }

    /** The requests that follow a sign-in, once per login. */
    public static void onLoginSuccess() {
        // The guard uses the flag that the notice parser sets. Until a notice answer is parsed,
        // each call repeats the whole batch, including the login-info submission.
        if (FloatingWindowService.isNoticeRequestDone()) {
            return;
        }
        request(UrlConstant.SUBMIT_LOGIN_INFOR_URL, commonParams(UrlConstant.SUBMIT_LOGIN_INFOR_URL), new Parser() {
            @Override
            public void parse(String result) {
            }
        }, null);
        // These requests are queued together, and nothing here makes one wait for another.
        request(UrlConstant.NEW_NOTICE_URL, commonParams(UrlConstant.NEW_NOTICE_URL), new Parser() {
            @Override
            public void parse(String result) {
                JSONParser.parseLoginAddInfo(result);
                // The flag is set only after a parsed answer, so a failed notice request leaves
                // the batch open for the next login.
                FloatingWindowService.setNoticeRequestDone(true);
            }
        }, null);
        request(UrlConstant.REALNAME_CHECK, commonParams(UrlConstant.REALNAME_CHECK), new Parser() {
            @Override
            public void parse(String result) {
                JSONParser.parseRealnameCheckInfo(result);
            }
        }, null);
        requestActivationCodeInfo();
        requestUnreadCounts();
    }

    public static void requestActivationCodeInfo() {
        request(UrlConstant.GET_GIFT_ACTICATION_CODE_INFO, commonParams(UrlConstant.GET_GIFT_ACTICATION_CODE_INFO),
                new Parser() {
                    @Override
                    public void parse(String result) {
                        JSONParser.parseActivationCodeInfo(result);
                    }
                }, null);
    }

    /** Unread gifts, guides and messages, each stored as an unread flag. */
    public static void requestUnreadCounts() {
        requestUnreadCount(UrlConstant.GIFT_UNREAD_COUNT_URL, UnreadStatusManager.GIFT);
        requestUnreadCount(UrlConstant.STRATEGY_UNREAD_COUNT_URL, UnreadStatusManager.STRATEGY);
        requestUnreadCount(UrlConstant.NEW_MESSAGE_URL, UnreadStatusManager.USER_CENTER);
    }

    private static void requestUnreadCount(String url, final String type) {
        request(url, commonParams(url), new Parser() {
            @Override
            public void parse(String result) {
                // Answers without the sign that JSONParser checks for are ignored, leaving the
                // stored count unchanged.
                if (!JSONParser.hasGioneeSign(result)) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result).getJSONObject(JsonConstant.DATA);
                    // optInt gives 0 when the count field is absent, and 0 is stored for that
                    // type.
                    UnreadStatusManager.setUnreadCount(type, data.optInt(JsonConstant.UNREAD_COUNT));
                } catch (JSONException e) {
                }
            }
        }, null);
    }

    /** Returns at once; one request at a time. */
    public static synchronized void getAntiAddictionInfoFromNet() {
        // A call made while a request is pending returns without queuing another, so a burst of
        // calls costs one request.
        if (sAntiAddictionRequesting) {
            return;
        }
        sAntiAddictionRequesting = true;
        // The success and failure paths share this action, so the flag is cleared whichever way
        // the request ends.
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                sAntiAddictionRequesting = false;
            }
        };
        request(UrlConstant.ANTI_ADDICTION_URL, commonParams(UrlConstant.ANTI_ADDICTION_URL), new Parser() {
            @Override
            public void parse(String result) {
                // The flag is cleared before parsing, so a call made while the answer is handled
                // starts a new request.
                done.run();
                JSONParser.parseAntiAddictionInfo(result);
            }
        }, done);
    }

    /** After a payment: the gift tickets, a few seconds later. */
    public static synchronized void checkGiftTicketDelay(final String type) {
        // Because the old timer is cancelled first, two calls within 3 s send one request, with
        // the later call's type.
        cancleTimer();
        sTimer = new Timer(true);
        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The fields are built when the timer fires, so they reflect the login state 3 s
                // after scheduling. The request itself then runs on the pool like the others.
                HashMap<String, String> params = commonParams(UrlConstant.GIFT_ATICKET_URL);
                params.put("type", type);
                request(UrlConstant.GIFT_ATICKET_URL, params, new Parser() {
                    @Override
                    public void parse(String result) {
                        JSONParser.parseGiftTicketInfo(result);
                    }
                }, null);
            }
        }, GIFT_TICKET_DELAY);
    }

    public static synchronized void cancleTimer() {
        if (sTimer != null) {
            // A Timer cannot be reused after cancel, hence the null, so the next call makes a new
            // timer.
            sTimer.cancel();
            sTimer = null;
        }
    }

    public static void receiveActivationCodeFromNet() {
        HashMap<String, String> params = commonParams(UrlConstant.RECEIVE_GIFT_ACTICATION_CODE_INFO);
        params.put("activityId", String.valueOf(ActivationCodeManager.getInstance().getCurrActivityId()));
        request(UrlConstant.RECEIVE_GIFT_ACTICATION_CODE_INFO, params, new Parser() {
            @Override
            public void parse(String result) {
                JSONParser.parseReceivedActivationCode(result);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ActivationCodeManager.getInstance().onReceiveActivationCodeTimeOut();
            }
        });
    }

    public static void commitRealnameInfo(String name, String id) {
        HashMap<String, String> params = commonParams(UrlConstant.REALNAME_COMMIT);
        params.put("name", name);
        params.put("idNumber", id);
        request(UrlConstant.REALNAME_COMMIT, params, new Parser() {
            @Override
            public void parse(String result) {
                JSONParser.parseRealnameResultInfo(result);
            }
        }, null);
    }

    /** Asks the game hall to sign in, once per login. */
    public static void sendBroadcastToLogonGameHall() {
        // The flag is set before sending, so only the first call broadcasts while the flag stays
        // set.
        if (FloatingWindowService.isLogonGameHall()) {
            return;
        }
        FloatingWindowService.setLogonGameHall(true);
        GamePlatformInner.getAppContext().sendBroadcast(new Intent(FloatingWindowService.ACTION_LOGON_GAMEHALL));
    }
}
