/*
 * Starts the ApmEngine singleton with a config tied to a phone number, swaps in a fresh config for
 * a new user after re-login, and reports named events of the "other" type whose JSON payload
 * repeats the name under "type".
 */
package app.analytics;

import android.app.Application;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmEngine;

public class ApmTracker {
    public static void start(Application context, String phone) {
        ApmEngine.getInstance().init(context, createConfig(phone));
    }

    /**
     * start and startWithUser both build their config here, so the fixed product and service ids
     * stay the same for every user.
     */
    public static APMConfig createConfig(String phone) {
        APMConfig config = new APMConfig();
        config.setProductId("01040402");
        config.setUserId(phone);
        config.setServiceId("app_apm");
        return config;
    }

    public static void reportOtherEvent(String event) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", event);
        } catch (JSONException e) {
        }
        ApmEngine.getInstance().reportEvent(EventType.other, event, jo);
    }


    //重新登录后，重置apm用户信息。
    public static void startWithUser(String phone) {
        ApmEngine.getInstance().updateConfig(createConfig(phone));
    }
}
