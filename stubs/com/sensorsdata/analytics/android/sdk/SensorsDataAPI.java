/* Stand-in for the Sensors Analytics SDK's main API (analytics service, not served). It keeps what a
   real SDK would send: each tracked event goes to the log (tag "SA.SensorsDataAPI") together with the
   super properties. */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {
    private static final String TAG = "SA.SensorsDataAPI";

    public enum DebugMode { DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK }

    public enum AutoTrackEventType { APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN }

    private static SensorsDataAPI instance;

    private final JSONObject superProperties = new JSONObject();
    private final List<SAEventListener> eventListeners = new ArrayList<>();

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode mode) {
        return sharedInstance();
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance();
    }

    /** Never null: before the 3-argument call it is an instance without a server. */
    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) instance = new SensorsDataAPI();
        return instance;
    }

    /** Nothing is sent anywhere: the log of tracked events is always on. */
    public void enableLog(boolean enable) { }

    /** The SDK's own click and page tracking; the app's events are tracked by name here. */
    public void enableAutoTrack(List<AutoTrackEventType> types) { }

    /** Each tracked event is handed to the listeners as {"event": name, "properties": {...}}. */
    public synchronized void addEventListener(SAEventListener listener) {
        if (listener != null) eventListeners.add(listener);
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (properties == null) return;
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String k = it.next();
            try {
                superProperties.put(k, properties.opt(k));
            } catch (JSONException ignored) {
            }
        }
    }

    public synchronized void unregisterSuperProperty(String property) {
        superProperties.remove(property);
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = getSuperProperties();
        if (properties != null) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String k = it.next();
                try {
                    all.put(k, properties.opt(k));
                } catch (JSONException ignored) {
                }
            }
        }
        String line = eventName + " " + all;
        Log.i(TAG, "track " + line);
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName).put("properties", all);
        } catch (JSONException ignored) {
        }
        for (SAEventListener l : new ArrayList<>(eventListeners)) l.trackEvent(event);
    }

    public void track(String eventName) {
        track(eventName, null);
    }
}
