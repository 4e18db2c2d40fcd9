/*
 * Records playback analytics events with the Sensors Data SDK. Each track method builds a JSON
 * property set and, except for one side event in trackEnterClick, sends it through track2. track2
 * stamps the kid, parent and class ids, a fixed sdk version and the network type onto the set.
 * That shared static state must be set first: init supplies the context used for the network type,
 * and setCommonData supplies the ids. Parent actions share the page_click event name and are told
 * apart by their event_id property.
 */
package app.playback.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import network.monitor.NetworkUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackSensorTracker {

    /**
     * Application context stored by init; track2 passes it to NetworkUtils2 to read the network
     * type for each event.
     */
    public static Context appContext;
    /**
     * Ids stored by setCommonData and copied onto every event that passes through track2;
     * trackEnterClick, trackEnterRoom and trackExit also send classId under their own keys.
     */
    public static String kidId, parentId, classId;

    public static String gatewayRequestEvent="openclass_playback_gateway_request";
    public static String onStopEvent ="openclass_playback_on_stop";
    public static String seekUseTimeEvent ="openclass_playback_seek_use_time";
    public  static  String seekCountEvent="openclass_playback_seek_count";
    public  static  String playErrorEvent="openclass_playback_play_error";
    public  static  String startEvent="openclass_playback_start";
    public  static  String pauseEvent="openclass_playback_pause";
    /**
     * The parent* names are not sent as event names but as the event_id property of a
     * pageClickEvent.
     */
    public  static  String parentPauseEvent="Parent_Android_pause_playback";
    public  static  String parentPlayEvent="Parent_Android_play_playback";
    public  static  String parentPullVideoEvent="Parent_Android_pull_video";
    public  static  String parentExitEvent="Parent__Android_exit_playback";//注意这里有个双杠
    public  static  String parentClassInfoEvent="Parent_Android_user_classinfo";
    public  static  String pageClickEvent="page_click";





    /**
     * Must run before any tracking, since track2 reads appContext for every event.
     */
    public static void init(Application application) {
        appContext=application;
   }

    public static void trackBackPress() {
        JSONObject sensorsData = new JSONObject();
        // Carries only the common properties that track2 adds.
        track2("openclass_playback_back", sensorsData);
    }

    public static void trackOnStop() {
        JSONObject sensorsData = new JSONObject();
        try {
            sensorsData.put("type", "0");
            // track2 is inside the try, so if the put fails the stop event is not sent at all.
            track2(onStopEvent, sensorsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackStart() {
        JSONObject sensorsData = new JSONObject();
        track2(startEvent, sensorsData);
    }

    public static void trackPause() {
        JSONObject sensorsData = new JSONObject();
        track2(pauseEvent, sensorsData);
    }

    //神策打点：家长播放回放
    public static void trackParentPlay() {
        Logger2.debug("ray", "recordPlayStartSensorData");
        JSONObject sensorsData = new JSONObject();
        try {
            sensorsData.put("event_id",parentPlayEvent);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // track2 is outside the try, so the click is still sent, without event_id, if the put
        // fails.
        track2(pageClickEvent,sensorsData);
    }

    //神策打点：家长拖动进度条
    public static void trackParentSeek() {
        Logger2.debug("ray", "recordSeek");
        JSONObject sensorsData = new JSONObject();
        try {
            sensorsData.put("event_id",parentPullVideoEvent);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        track2(pageClickEvent,sensorsData);
    }

    //神策打点：家长退出回放
    public static void trackParentExit() {
        Logger2.debug("ray", "recordBackSensorData");
        JSONObject sensorsData = new JSONObject();
        try {
            sensorsData.put("event_id",parentExitEvent);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        track2(pageClickEvent,sensorsData);
    }

    //-----------------------------------核心方法-----------------------------------------
    public static void track2(final String eventName, JSONObject sensorsData) {
        // A null property set is dropped without sending anything.
        if (sensorsData == null) {
            return;
        }
        try{
            // Common fields are written onto the caller's object and overwrite any keys of the
            // same names that the caller set.
            sensorsData.put("app_kid_id", kidId);
            sensorsData.put("app_parent_id", parentId);
            sensorsData.put("app_class_id",classId);
            sensorsData.put("sdk_version","1.0");
            sensorsData.put("app_net_type", String.valueOf(NetworkUtils2.getNetworkType(appContext)));//APP获取当前网络类型
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even when adding a common field failed, with whatever properties were
        // added before the failure.
        SensorsDataAPI.sharedInstance().track(eventName, sensorsData);
   }

    //神策打点：家长暂停回放，记录暂停进度
    public static void trackPlayPause(String current_progress) {
        Logger2.debug("ray", "recordPlayPauseSensorData");
        JSONObject sensorsData = new JSONObject();
        try {
            // The progress string is passed through exactly as given.
            sensorsData.put("pause_progress",current_progress);
            sensorsData.put("event_id",parentPauseEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track2(pageClickEvent,sensorsData);
    }

    /**
     * Stores the ids read by every later track2 call, so call it before tracking for a class to
     * make events carry that class's ids.
     */
    public static void setCommonData(String kidIdParam, String parentIdParam, String classIdParam) {
        kidId = kidIdParam;
        parentId = parentIdParam;
        classId = classIdParam;
        // Logged at error level, which still prints only while Logger2.enabled is true.
        Logger2.error("Sensor", "setCommonData" + kidId + "--" + parentId + "--" + classId);
    }

    //点击进入教室
    public static void trackEnterClick() {
        JSONObject sensorsData = new JSONObject();
        // Each click sends two events: this one through track2 with the common fields, and a
        // second one built below.
        track2("openclass_playback_enter_click", sensorsData);
        JSONObject sensor = new JSONObject();
        try {
            sensor.put("event_id", "dinotv_APP_trigger_playback_enter");
            sensor.put("class_id", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent straight to the SDK, so this event carries only event_id and class_id, without the
        // common fields.
        SensorsDataAPI.sharedInstance().track("page_trigger_viptrack", sensor);
    }

    public static void trackPullVideo(boolean succ, String open_code, String errMsg) {
        JSONObject sensorsData = new JSONObject();
        try {
            // succ stays a JSON boolean; open_code and msg are passed through as given.
            sensorsData.put("succ", succ);
            sensorsData.put("open_code",open_code);
            sensorsData.put("msg",errMsg);
            track2(gatewayRequestEvent, sensorsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call sends two events: openclass_playback_enter_room with succ and msg, and a
     * page_click tagged with parentClassInfoEvent that also carries room and device details.
     */
    public static void trackEnterRoom(boolean success, String errorMsg) {
        Logger2.debug("ray", "setEnterClassSensorData");
        try {
            JSONObject enterClassData = new JSONObject();
            enterClassData.put("succ", success);
            enterClassData.put("msg", errorMsg);
            track2("openclass_playback_enter_room", enterClassData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A separate try block means a failure while building the first event does not stop the
        // second.
        try {
            JSONObject sensorsData = new JSONObject();
            sensorsData.put("succ",success);//进入房间是否成功
            sensorsData.put("msg",errorMsg);
            sensorsData.put("room_id",classId);
            // Brand and model are joined by a single space.
            sensorsData.put("device_info", Build.BRAND+" "+Build.MODEL);
            // The key contains a space and is sent exactly as written.
            sensorsData.put("Android _version",Build.VERSION.RELEASE);
            sensorsData.put("event_id", parentClassInfoEvent);
            track2(pageClickEvent, sensorsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSeekUseTime(long time) {
        try {
            JSONObject sensorsData = new JSONObject();
            // The time is stored as a JSON number under seek_usetime.
            sensorsData.put("seek_usetime", time);
            track2(seekUseTimeEvent, sensorsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSeekCount(int countValue) {
        try {
            JSONObject sensorsData = new JSONObject();
            sensorsData.put("seek_count", countValue);
            track2(seekCountEvent, sensorsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPlayError(String extra) {
        try {
            JSONObject sensorsData = new JSONObject();
            sensorsData.put("play_error_code", extra);
            track2(playErrorEvent, sensorsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackExit(long outTime, int playProgress, int duration) {
        JSONObject sensorsData = new JSONObject();
        try {
            sensorsData.put("event_id", "dinotv_APP_trigger_playback_exit");
            sensorsData.put("duration", duration);
            sensorsData.put("content", "stayTime:" + outTime + ",currentPosition:" + playProgress);
            // True when the stay time reaches 80% of duration. For example, with duration 100, an
            // outTime of 80 gives 80 >= 80.0, true, while 79 gives false. Both values are compared
            // as raw numbers, so they must be in the same unit.
            sensorsData.put("bool1", outTime >= duration * 0.8);
            sensorsData.put("class_id", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the matching event in trackEnterClick, this page_trigger_viptrack event goes
        // through track2 and so also gets the common fields.
        track2("page_trigger_viptrack", sensorsData);
    }
}
