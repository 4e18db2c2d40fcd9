/* Stand-in for Alibaba EMAS Orange (remote config SDK, not served here): no network. It keeps the
   configs handed to it (updateConfigs, as the config server's push would), answers from them, and
   tells the listeners of a namespace of each update and of forceCheckUpdate. */
package com.taobao.orange;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();
    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new ConcurrentHashMap<>();
    private final List<OCandidate> candidates = new CopyOnWriteArrayList<>();
    private OConfig config;
    private String userId;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OConfig config) {
        this.config = config;
    }

    public void addCandidate(OCandidate candidate) {
        candidates.add(candidate);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The config server's side: a namespace's new configs, told to its listeners. */
    public void updateConfigs(String namespace, Map<String, String> values) {
        configs.put(namespace, new HashMap<>(values));
        notifyListeners(namespace);
    }

    public void forceCheckUpdate() {
        for (String namespace : configs.keySet()) notifyListeners(namespace);
    }

    private void notifyListeners(String namespace) {
        List<OConfigListener> list = listeners.get(namespace);
        if (list == null) return;
        for (OConfigListener l : list) l.onConfigUpdate(namespace, new HashMap<>(configs.get(namespace)));
    }

    public Map<String, String> getConfigs(String namespace) {
        Map<String, String> m = configs.get(namespace);
        return m == null ? null : new HashMap<>(m);
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> m = configs.get(namespace);
        return m != null && m.containsKey(key) ? m.get(key) : defaultValue;
    }

    /** A namespace's whole content as JSON text. */
    public String getCustomConfig(String namespace, String defaultValue) {
        Map<String, String> m = configs.get(namespace);
        return m == null ? defaultValue : new JSONObject(m).toString();
    }

    public void registerListener(String[] namespaces, OConfigListener listener) {
        for (String ns : namespaces) listeners.computeIfAbsent(ns, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        for (String ns : namespaces) {
            List<OConfigListener> list = listeners.get(ns);
            if (list != null) list.remove(listener);
        }
    }

    public void unregisterListener(String[] namespaces) {
        for (String ns : namespaces) listeners.remove(ns);
    }
}
