/*
 * Opens the jumpLink string from a Flutter event's arguments as a view intent through
 * AppNav.openUrl.
 */
package app.flutter;

import com.idlefish.flutterboost.FlutterBoostPlugin;

import app.core.AppNav;

import java.util.Map;

public class JumpLinkListener implements FlutterBoostPlugin.EventListener {
    @Override
    public void onEvent(String key, Map arguments) {
        String jumpLink = (String) arguments.get("jumpLink");
        AppNav.openUrl(jumpLink);
    }
}
