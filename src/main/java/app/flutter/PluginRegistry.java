/*
 * Holds a single shared map from Flutter event names to the listeners that handle them. The
 * constructor registers five entries, and callers look up a listener by its event key. The
 * instance is created on first use.
 */
package app.flutter;

import com.idlefish.flutterboost.FlutterBoostPlugin;

import java.util.HashMap;

public class PluginRegistry {

        /**
         * This field is public and mutable, and getListeners returns the same map, so any entry
         * added or replaced through either one is seen by every caller.
         */
        public HashMap<String, FlutterBoostPlugin.EventListener> listeners = new HashMap<>();

        public PluginRegistry() {
            listeners.put("logout", new LogoutListener());
            listeners.put("jumpLink", new JumpLinkListener());
            listeners.put("vklog/track", new TrackListener2());
            listeners.put("global/callphone", new DialListener());
            listeners.put("current_student_id", new CurrentStudentListener());
        }

        /**
         * The holder class is initialized only on the first getInstance call, so the registry is
         * built once, under the JVM's class-initialization lock.
         */
        private static class InstanceHolder {
            public static PluginRegistry instance = new PluginRegistry();

            public static PluginRegistry getInstance() {
                return instance;
            }
        }

        public static PluginRegistry getInstance() {
            return PluginRegistry.InstanceHolder.getInstance();
        }


        public HashMap<String, FlutterBoostPlugin.EventListener> getListeners() {
            return listeners;
        }
}
