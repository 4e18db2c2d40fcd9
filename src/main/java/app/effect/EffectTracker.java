/*
 * Static helpers that each build a string map and send one analytics event through the controller,
 * all under the same tag: the view being ready with its size, a raw JS command, or an exception
 * message.
 */
package app.effect;

import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;

import java.util.HashMap;

public class EffectTracker {

    public static void trackViewReady(AEControllerInterface controller, int width, int height) {
        // The controller is used without a null check, so callers must pass a bound one. Width
        // goes under str2 and height under str3.
        HashMap<String, String> params4Map = new HashMap<>();
        params4Map.put("str2", String.valueOf(width));
        params4Map.put("str3", String.valueOf(height));
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_viewready", params4Map);
    }

    public static void trackJsMethod(AEControllerInterface controller, String content) {
        HashMap<String, String> params4Map = new HashMap<>();
        params4Map.put("str2", content);
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_JSMethod", params4Map);
    }

    public static void trackException(AEControllerInterface controller, String exception) {
        HashMap<String, String> params4Map = new HashMap<>();
        params4Map.put("str2", exception);
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_exception", params4Map);
    }
}
