/* Stand-in for flutter_boost 1.x's BoostFlutterActivity, the container of a Flutter page. Flutter
   is an engine that does not run here: this activity shows the page's URL and its parameters as
   text, so that a route to a Flutter page can be seen and checked. */
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoostFlutterActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public enum BackgroundMode {opaque, transparent}

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(BoostFlutterActivity.class);
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private String url = "";
        private Map<String, Object> params = new HashMap<>();
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        public NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_PARAMS, (Serializable) new HashMap<>(params))
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
        }
    }

    public String getContainerUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getContainerUrlParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_PARAMS);
        return params == null ? new HashMap<>() : (Map<String, Object>) params;
    }

    /**
     * Where the real container attaches a Flutter view for the URL, this one sets a plain
     * TextView: the URL after "Flutter page ", then each parameter on its own line in key order
     * through the TreeMap, so params {b=2, a=1} give "a = 1" before "b = 2".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("Flutter page ").append(getContainerUrl());
        for (Map.Entry<String, Object> e : new TreeMap<>(getContainerUrlParams()).entrySet()) {
            text.append('\n').append(e.getKey()).append(" = ").append(e.getValue());
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(32, 96, 32, 32);
        setContentView(view);
    }
}
