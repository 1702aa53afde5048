package com.obtatec.gamesdk.unread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.net.NetworkUtil;
import com.obtatec.gamesdk.utils.AccountPreferenceManager;
import com.obtatec.gamesdk.utils.JSONParser;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import org.json.JSONObject;

/**
 * What the signed-in account has not seen yet: events and help by the server's versions against
 * the last read ones, gifts, guides and messages by the server's unread counts. Every change of
 * this state fires event 9.
 */
public class UnreadStatusManager {
    public static final String GIFT = "gift";
    public static final String STRATEGY = "strategy";
    public static final String USER_CENTER = "user_center";
    private static final String EVENT = "event";
    private static final String HELP = "help";
    private static final String SERVER = "server_";
    private static final String READ = "read_";

    public static boolean isUserCenterUpdate() {
        return isSet(USER_CENTER);
    }

    public static boolean isGiftVersionUpdate() {
        return isSet(GIFT);
    }

    public static boolean isEventVersionUpdate() {
        return isNewer(EVENT);
    }

    public static boolean isStrategyVersionUpdate() {
        return isSet(STRATEGY);
    }

    public static boolean isHelpVersionUpdate() {
        return isNewer(HELP);
    }

    public static boolean needShowFloatHint() {
        return isUserCenterUpdate() || isGiftVersionUpdate() || isEventVersionUpdate() || isStrategyVersionUpdate()
                || isHelpVersionUpdate();
    }

    public static void storeVersions(JSONObject versions) {
        put(SERVER + EVENT, versions.optString(JSONParser.EVENT_VERSION));
        put(SERVER + HELP, versions.optString(JSONParser.HELP_VERSION));
    }

    public static void setUnreadCount(String type, int count) {
        put(type, count > 0 ? "1" : "");
    }

    public static void setGiftUnread() {
        put(GIFT, "1");
    }

    public static void setGiftAsRead() {
        put(GIFT, "");
    }

    public static void setStrategyAsRead() {
        put(STRATEGY, "");
    }

    public static void setEventAsRead() {
        put(READ + EVENT, AccountPreferenceManager.getString(SERVER + EVENT));
    }

    public static void setHelpAsRead() {
        put(READ + HELP, AccountPreferenceManager.getString(SERVER + HELP));
    }

    private static boolean isSet(String key) {
        return !AccountPreferenceManager.getString(key).isEmpty();
    }

    private static boolean isNewer(String name) {
        String server = AccountPreferenceManager.getString(SERVER + name);
        return !server.isEmpty() && !server.equals(AccountPreferenceManager.getString(READ + name));
    }

    private static String state() {
        return "" + isUserCenterUpdate() + isGiftVersionUpdate() + isEventVersionUpdate() + isStrategyVersionUpdate()
                + isHelpVersionUpdate();
    }

    private static void put(String key, String value) {
        boolean changed;
        synchronized (UnreadStatusManager.class) {
            String before = state();
            AccountPreferenceManager.putString(key, value);
            changed = !before.equals(state());
        }
        if (changed) {
            GameListenerManager.onEvent(9);
        }
    }

    /**
     * New versions on the server: the unread counts are asked again. The game hall signed in:
     * also the activation code offer.
     */
    public static class UnreadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FloatingWindowService.ACTION_LOGON_GAMEHALL_SUC.equals(intent.getAction())) {
                FloatingWindowService.setLogonGameHall(true);
                NetworkUtil.requestActivationCodeInfo();
            }
            NetworkUtil.requestUnreadCounts();
        }
    }
}
