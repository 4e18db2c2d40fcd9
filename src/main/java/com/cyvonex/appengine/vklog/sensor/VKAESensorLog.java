/*
 * Sends log beans to the Sensors Analytics SDK as tracked events and manages the SDK's shared
 * (super) properties. initSensorConfig creates the shared SDK instance that every other method
 * reaches through sharedInstance(), so it runs first. A log passes two filters before sending: its
 * destination mask must include DEST_S and its level must reach the configured sensor level. Bean
 * fields become event properties, with url, title and referrer renamed to the SDK's $-prefixed
 * keys and event_id given the config prefix.
 */
package com.cyvonex.appengine.vklog.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VKAESensorLog implements ILog {

    /**
     * The server URL comes from the common config; isDebug picks DEBUG_AND_TRACK or DEBUG_OFF and
     * also turns SDK logging on or off.
     */
    public static void initSensorConfig(Context context, boolean isDebug) {
        SensorsDataAPI.sharedInstance(
                context,                               // 传入 ApplicationContext
                VKAELoggerClient.getInstance().getCommonConfig().getSaUrl(),                        // 传入log 产生的server端地址
                isDebug ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK
                        : SensorsDataAPI.DebugMode.DEBUG_OFF         // Debug模式选项，SensorsDataAPI.DebugMode.DEBUG_AND_TRACK 表示打开debug模式,并且保真数据，否则SensorsDataAPI.DebugMode.DEBUG_OFF 表示关闭debug模式。
        );
        SensorsDataAPI.sharedInstance().enableLog(isDebug);
        try {
            // Auto-tracks app start, app end, screen views and clicks; a failure here is only
            // printed, leaving the SDK set up without auto-tracking.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList =  new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            //开启 AutoTrack
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);//此方法可传多个参数，根据需要传入对应参数传入即可
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void logLevel(JSONObject jsonLog, int logLevelValue, VKAELogDest vklogDest) {
        // The JSON is mapped onto VKAEBean by Gson, so keys with no matching bean field are
        // dropped; jsonLog must not be null, as toString is called outside any try block.
        logLevel(new Gson().fromJson(jsonLog.toString(), VKAEBean.class), logLevelValue,
                vklogDest);
    }

    @Override
    public void logLevel(VKAEBean log, int logLevelValue, VKAELogDest vklogDest) {
        // The destination is a bit mask: any value with the DEST_S bit set passes, even when it
        // also carries other destination bits.
        if ((vklogDest.getValue() & VKAELogDest.DEST_S.getValue()) == 0) {
            return;
        }
        // Levels below the configured minimum are dropped; with a minimum of 4, levels 1 and 2
        // return here while 4, 8 and 16 go on.
        if (logLevelValue<VKAELoggerClient.getInstance().getCommonConfig().getSensorLogLevel()) {
            return;
        }
        try {
            // The thrown exception is caught below, so a null bean or empty event_id only skips
            // the event and prints a stack trace.
            if (null == log || TextUtils.isEmpty(log.event_id)) {
                throw new Exception("event_id  is Empty");
            }
            // Serialising the bean and parsing it back turns each of its fields into an event
            // property.
            String json = new Gson().toJson(log);
            JSONObject properties = new JSONObject(json);
            // Non-empty url, title and referrer move to the $url, $title and $referrer keys; empty
            // ones stay under their plain names.
            String url = properties.optString("url");
            if(!TextUtils.isEmpty(url)){
                properties.remove("url");
                properties.put("$url", url);
            }
            String title = properties.optString("title");
            if(!TextUtils.isEmpty(title)){
                properties.remove("title");
                properties.put("$title", title);
            }
            String referer = properties.optString("referrer");
            if(!TextUtils.isEmpty(referer)){
                properties.remove("referrer");
                properties.put("$referrer", referer);
            }
            // With prefix "app", an event_id of "open" becomes "app_open"; with no prefix it is
            // left as is.
            String originEventId = properties.optString("event_id");
            if (!TextUtils.isEmpty(VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix())) {
                properties.put("event_id", VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix() + "_" + originEventId);
            }
            // The SDK event name is the bean's page_type; event_id travels only as a property.
            SensorsDataAPI.sharedInstance().track(
                    log.page_type,
                    properties
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Super properties are attached by the SDK to later tracked events; a null bean is only
     * reported through the printed stack trace.
     */
    public static void registerCommonParams(VKAEBean sensorBean) {
        try {
            if (null == sensorBean) {
                throw new Exception("sensorBean  is Empty");
            }
            String json = new Gson().toJson(sensorBean);
            JSONObject properties = new JSONObject(json);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the bean version, but the JSON object is registered as given, without conversion.
     */
    public static void registerCommonParams(JSONObject sensorBean) {
        try {
            if (null == sensorBean) {
                throw new Exception("sensorBean  is Empty");
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(sensorBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one super property by key, such as the "uid" set by setUserId.
     */
    public static void unRegiterCommonParams(String property) {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(property);
    }

    /**
     * The user id is stored as the super property "uid", so it rides on later events until
     * unregistered.
     */
    public static void setUserId(String userId) {
        try {
            JSONObject userIdJson = new JSONObject();
            userIdJson.put("uid", userId);
            registerCommonParams(userIdJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
