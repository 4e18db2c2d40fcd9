/*
 * Turns a Flutter tracking event into a logger call. The params JSON becomes a bean whose page
 * type follows event_type, and the output field chooses the destinations. Nothing is logged when
 * output names neither sensor nor console, or when params is absent or fails to parse.
 */
package app.flutter;

import android.text.TextUtils;
import android.util.Log;

import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELogger;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import com.google.gson.Gson;

import java.util.Map;

public class TrackListener2 implements FlutterBoostPlugin.EventListener {
    @Override
    public void onEvent(String key, Map arguments) {
        if (arguments == null || arguments.isEmpty()) return;
        // String.valueOf turns a missing entry into the text "null", which passes the isEmpty
        // check below but matches no destination.
        String outPut = String.valueOf(arguments.get("output"));
        String eventType = String.valueOf(arguments.get("event_type"));
        String eventId = String.valueOf(arguments.get("event_id"));
        Object params = arguments.get("params");
        VKAEBean bean = null;
        VKAELogDest dest = null;

        if (params != null) {
            try {
                bean = new Gson().fromJson(arguments.get("params").toString(), VKAEBean.class);
                // eventType cannot be null here because of String.valueOf; any unknown type, a
                // missing one included, gets the trigger page type.
                switch (eventType) {
                    case "click":
                        bean.page_type = "page_click_viptrack";
                        break;
                    case "pageview":
                        bean.page_type = "$pageview";
                        break;
                    case "trigger":
                    default:
                        bean.page_type = "page_trigger_viptrack";
                        break;
                }
                bean.event_id = eventId;
            }
            catch (Exception e) {
                Log.e("vklog/track", e.getMessage());
            }
        }
        // "output" lists destinations separated by '|'; sensor and console together give DEST_CS
        if (!TextUtils.isEmpty(outPut)) {
            // For example, "console|sensor" first sets DEST_C and then upgrades it to DEST_CS,
            // while "sensor|sensor" stays DEST_S; unrecognized parts are skipped.
            String[] outs = outPut.split("\\|");
            for (String out : outs) {
                switch (out) {
                    case "sensor":
                        if (dest == null) {
                            dest = VKAELogDest.DEST_S;
                        }
                        else if (dest == VKAELogDest.DEST_C) {
                            dest = VKAELogDest.DEST_CS;
                        }
                        break;
                    case "console":
                        if (dest == null) {
                            dest = VKAELogDest.DEST_C;
                        }
                        else if (dest == VKAELogDest.DEST_S) {
                            dest = VKAELogDest.DEST_CS;
                        }
                        break;
                }
            }
        }
        if (dest == null) return;
        if (bean != null) VKAELogger.log(bean, 4, dest);
    }
}
