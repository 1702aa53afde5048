package com.obtatec.gamesdk.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event bus. Listeners hear an event on the thread that fires it. A once-listener hears
 * each of its keys at most once: it is dropped from the key that fired, and a newer once-listener
 * on a key drops the ones that key still held, so a finished flow's listener never hears a later
 * flow's events.
 */
public class GameListenerManager {
    private static final Map<Integer, List<GameListener>> sListeners = new HashMap<Integer, List<GameListener>>();
    private static final Map<Integer, List<GameListener>> sOnceListeners = new HashMap<Integer, List<GameListener>>();

    public static synchronized void addListener(GameListener listener, int... keys) {
        add(sListeners, listener, keys);
    }

    public static synchronized void addOnceListener(GameListener listener, int... keys) {
        for (int key : keys) {
            // Replaces the key's once-listeners instead of adding to them, so only the newest flow
            // hears the next event.
            sOnceListeners.remove(key);
        }
        add(sOnceListeners, listener, keys);
    }

    private static void add(Map<Integer, List<GameListener>> map, GameListener listener, int... keys) {
        for (int key : keys) {
            // A listener added twice for one key is stored twice and hears that event twice.
            List<GameListener> list = map.get(key);
            if (list == null) {
                list = new ArrayList<GameListener>();
                map.put(key, list);
            }
            list.add(listener);
        }
    }

    public static void onEvent(int key, Object... params) {
        // Listeners are copied under the lock and called outside it. A listener can then add
        // listeners or fire events; ones it adds hear only later events.
        List<GameListener> snapshot = new ArrayList<GameListener>();
        synchronized (GameListenerManager.class) {
            List<GameListener> listeners = sListeners.get(key);
            if (listeners != null) {
                snapshot.addAll(listeners);
            }
            // remove, not get: the once-listeners are gone before any runs, so an event fired from
            // inside one doesn't reach them again.
            List<GameListener> once = sOnceListeners.remove(key);
            if (once != null) {
                snapshot.addAll(once);
            }
        }
        for (GameListener listener : snapshot) {
            // A listener that throws stops the rest of the snapshot; the once-listeners are
            // already removed all the same.
            listener.onEvent(key, params);
        }
    }
}
