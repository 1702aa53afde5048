/*
 * STAND-IN for the cocos2d-x engine's JNI bridge (org.cocos2dx.lib.Cocos2dxHelper).
 * There is no native side in this build: each Java-to-native message is recorded in order and
 * logged, and native answers are empty.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {
    private static final List<String[]> sSentMessages = new ArrayList<String[]>();

    public static synchronized void sendMsgToCPlusPlus(String name, String value, String json) {
        sSentMessages.add(new String[] {name, value, json});
        Log.i("Cocos2dxHelper", "J2C " + name + " value=" + value + " json=" + json);
    }

    public static String getResultFromCPP(String name, String value, String json) {
        return "";
    }

    /** The messages sent to native so far, each as {name, value, json}. */
    public static synchronized List<String[]> getSentMessages() {
        return new ArrayList<String[]>(sSentMessages);
    }
}
