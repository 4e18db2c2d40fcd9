/*
 * Hooks into the FlutterBoost engine lifecycle; only engine creation does work, registering every
 * event listener held by PluginRegistry with the FlutterBoost plugin singleton under its key.
 */
package app.core;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.cyvonex.dinotv.DinoTVApplication;

import java.util.HashMap;

import app.flutter.PluginRegistry;

public class FlutterBoostLifecycleListener implements FlutterBoost.BoostLifecycleListener {

    public final DinoTVApplication app;

    public FlutterBoostLifecycleListener(DinoTVApplication app) {
        this.app = app;
    }

    @Override
    public void beforeCreateEngine() {

    }

    @Override
    public void onEngineCreated() {
        HashMap<String, FlutterBoostPlugin.EventListener> map = PluginRegistry.getInstance().getListeners();
        // Listeners added to the registry after the engine is created are not picked up by this
        // loop.
        for (String key : map.keySet()) {
            FlutterBoostPlugin.singleton().addEventListener(key, map.get(key));
        }
    }

    @Override
    public void onPluginsRegistered() {

    }

    @Override
    public void onEngineDestroy() {

    }
}
