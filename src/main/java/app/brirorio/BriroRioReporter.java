/*
 * Sends one fixed page-exposure event to Sensors Data with a constant event_id property; a
 * JSONException while building the properties is printed and the event is not sent.
 */
package app.brirorio;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class BriroRioReporter {


    public static void trackPageExposure(Context context) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("event_id", "visual_track_watch(埋点页曝光埋点)");
            SensorsDataAPI.sharedInstance(context).track("page_trigger_viptrack", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
