/* Stand-in for flutter_boost 1.x's FlutterBoostPlugin: the event channel between Flutter pages and
   the app. Flutter does not run here; dispatchEvent is where an event sent by a Flutter page arrives,
   and it reaches the listeners the app added under that event's name. */
package com.idlefish.flutterboost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoostPlugin {
    private static final FlutterBoostPlugin INSTANCE = new FlutterBoostPlugin();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public interface EventListener {
        void onEvent(String name, Map args);
    }

    public static FlutterBoostPlugin singleton() {
        return INSTANCE;
    }

    public synchronized void addEventListener(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** An event from a Flutter page: each listener added under its name hears it. */
    public void dispatchEvent(String name, Map args) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.containsKey(name) ? new ArrayList<>(listeners.get(name)) : new ArrayList<>();
        }
        for (EventListener listener : list) {
            listener.onEvent(name, args);
        }
    }
}
