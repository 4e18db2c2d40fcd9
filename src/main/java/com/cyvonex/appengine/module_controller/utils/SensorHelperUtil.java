/*
 * Builds analytics events as JSON and sends them through the Sensors Analytics SDK singleton under
 * one of three event names: trigger, click or page view. Each sensors* entry point needs a
 * non-empty event id and adds content and optional fields. It then calls filterExtraData to lift
 * keys found in the shared innterFilter dictionary from the caller's map to the top level of the
 * message, and packs the leftovers as a JSON string under str1. initInnerFilter must run before
 * tracking for this lifting to happen; while the dictionary is empty, every map entry ends up in
 * str1. The other helpers register or remove super properties, read a system property by
 * reflection, and resolve the app label.
 */
package com.cyvonex.appengine.module_controller.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * 神策上报类
 */

public class SensorHelperUtil {

    public static final java.lang.String TAG = "SensorHelper";
    /**
     * Event name passed to track by sensorsTrigger, sensorsTrigger2 and sensorsTriggerCrash.
     */
    public static final java.lang.String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";
    /**
     * Event name used only by the six-argument sensorsClick.
     */
    public static final java.lang.String PAGE_CLICK_VIPTRACK = "page_click_viptrack";
    /**
     * Event name used only by the six-argument sensorsPageView.
     */
    public static final java.lang.String PAGE_VIEW = "$pageview";
    /**
     * Dictionary of property names that filterExtraData promotes to top-level fields; it is static
     * state shared by every call and stays empty until initInnerFilter fills it.
     */
    public static HashSet<String> innterFilter = new HashSet<>();

    public static String channel = "cyvonex";
    public static boolean isHuaweiPreload = false;


    /**
     * 把字典里的字段从map移到message中，map里只剩字典以外的数据
     */
    public static void filterExtraData(JSONObject message, Map<String, String> map) {

        // A null message or map makes this a no-op, leaving the map exactly as passed.
        if (null == message || null == map)
            return;

        // Any exception ends the loop silently (for example remove on an unmodifiable map), and
        // keys already copied into message stay there.
        try {
            // The loop walks the dictionary rather than the map, so removing from the map inside
            // it does not disturb the iteration. Example: with map {uid=7, color=red}, uid moves
            // to message and map is left as {color=red}.
            for (String key : innterFilter) {
                if (map.containsKey(key)) {
                    // Android's JSONObject.put removes the key when the value is null, so a null
                    // map value clears that key in message while still being removed from map.
                    message.put(key, map.get(key));
                    // Changes the caller's map in place; callers depend on this, since they turn
                    // whatever stays in the map into str1.
                    map.remove(key);
                }
            }
        } catch (Exception e) {
        }

    }

    public static String getApplicationName(Context context) {
        // Uses the label resource when one is set; otherwise it needs nonLocalizedLabel to be
        // non-null, because toString is called on it directly.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return ((applicationInfo.labelRes==0)?applicationInfo.nonLocalizedLabel.toString():context.getString(applicationInfo.labelRes));
    }

    public static String getHuaweiChannel() {
        String huaweiChannelServer = "";
        try {
            // SystemProperties is reached by reflection because it is not part of the public SDK;
            // every failure below is only logged, and the empty default is returned.
            Class localClass=Class.forName("android.os.SystemProperties");
            Method getMethod=localClass.getDeclaredMethod("get", new Class[] { String.class });
            // get is static, so invoke ignores the Class object passed as the receiver.
            String huaweiChannelValue=(String)getMethod.invoke(localClass, new Object[] { "ro.channel.cyvonex.studypad" } );
            huaweiChannelServer = huaweiChannelValue;
        } catch (ClassNotFoundException e) {
            Log.e("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("", "get huawei channel meets IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("", "get huawei channel meets InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            Log.e("", "get huawei channel meets Exception" + e.getMessage());
        }
        Log.i("", "get huawei channel is: " + huaweiChannelServer);
        return huaweiChannelServer;
    }

    /**
     * Fills the shared dictionary. HashSet ignores duplicates, so calling this more than once
     * leaves the same set. str1 is in the set, so a caller-supplied str1 is first promoted and
     * then overwritten whenever non-dictionary leftovers remain.
     */
    public static void initInnerFilter() {
        innterFilter.add("app_build_version");
        innterFilter.add("app_device_id");
        innterFilter.add("app_name");
        innterFilter.add("product");
        innterFilter.add("business");
        innterFilter.add("platform");
        innterFilter.add("behavior");
        innterFilter.add("client");
        innterFilter.add("event_id");
        innterFilter.add("event_content");
        innterFilter.add("uid");
        innterFilter.add("union_id");
        innterFilter.add("open_id");
        innterFilter.add("teacher_id");
        innterFilter.add("parent_id");
        innterFilter.add("student_id");
        innterFilter.add("family_id");
        innterFilter.add("book_id");
        innterFilter.add("clt_id");
        innterFilter.add("referee_id");
        innterFilter.add("room_id");
        innterFilter.add("course_id");
        innterFilter.add("course_name");
        innterFilter.add("course_type");
        innterFilter.add("lesson_id");
        innterFilter.add("lesson_name");
        innterFilter.add("unit_id");
        innterFilter.add("unit_name");
        innterFilter.add("part_id");
        innterFilter.add("part_name");
        innterFilter.add("level_id");
        innterFilter.add("level_name");
        innterFilter.add("age_group");
        innterFilter.add("assistant_name");
        innterFilter.add("id_cluster");
        innterFilter.add("class_id");
        innterFilter.add("channel_id");
        innterFilter.add("vk_session_id");
        innterFilter.add("type");
        innterFilter.add("sub_type");
        innterFilter.add("content");
        innterFilter.add("content_title");
        innterFilter.add("content_id");
        innterFilter.add("message");
        innterFilter.add("result");
        innterFilter.add("status");
        innterFilter.add("request");
        innterFilter.add("duration");
        innterFilter.add("code");
        innterFilter.add("from");
        innterFilter.add("to");
        innterFilter.add("scheduled_time");
        innterFilter.add("other");
        innterFilter.add("abtest_bucket");
        innterFilter.add("object");
        innterFilter.add("object_version");

        innterFilter.add("class_vendor");
        innterFilter.add("class_linecode");
        innterFilter.add("reason");
        innterFilter.add("current_page");
        innterFilter.add("total_page");
        innterFilter.add("sender");

        innterFilter.add("str1");
        innterFilter.add("str2");
        innterFilter.add("str3");
        innterFilter.add("str4");
        innterFilter.add("str5");
        innterFilter.add("str6");
        innterFilter.add("str7");
        innterFilter.add("bool1");
        innterFilter.add("num1");

        innterFilter.add("num2");
    }

    public static final java.lang.String SA_SERVER_URL = "https://tracking.example/sa?project=universe";

    /**
     * @param event_id Event 字段 必填
     * @param content  Event_content 字段
     * @param map      必须进行字典过滤的数据
     */
    public static void sensorsClick(String event_id, String content, Map<String, String> map) {

        // Passes null for class_id, type and type_info, so only the event id, content and map
        // reach the message.
        sensorsClick(event_id, content, map, null, null, null);
    }

    public static void sensorsPageView(String event_id, String content, Map<String, String> map) {

        // Same defaults as sensorsClick, but the event is sent as a page view.
        sensorsPageView(event_id, content, map, null, null, null);
    }

    public static void sensorsTrigger(String event_id, String content, Map<String, String> map) {

        // With null class_id, type and type_info, the trigger message carries only event id,
        // content, project and map data.
        sensorsTrigger(event_id, content, map,null,null,null);
    }

    public static void sensorsClick(String event_id, String content) {

        // A null map skips filtering entirely, so no str1 is produced.
        sensorsClick(event_id, content, null);
    }

    public static void sensorsPageView(String event_id, String content) {

        sensorsPageView(event_id, content, null);
    }

    public static void sensorsTrigger(String event_id, String content) {

        sensorsTrigger(event_id, content, null);
    }


    /**
     * @param event_id Event 字段 必填
     * @param content  Event_content 字段
     * @param map      必须进行字典过滤的数据
     * @param props      特定字段属性
     */
    public static void sensorsTrigger2(String event_id, String content, Map<String, String> map, Map<String, String> props) {
        try {
            // A null or empty id throws into this method's own catch, so nothing is tracked and
            // only a stack trace is printed.
            if (TextUtils.isEmpty(event_id)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }

            JSONObject message = new JSONObject();
            message.put("event_id", event_id);

            if (!TextUtils.isEmpty(content)) {
                // A map entry named content replaces this value, because filtering runs
                // afterwards.
                message.put("content", content);
            }

            if (null != map && map.size() > 0) {
                filterExtraData(message, map);
                // Wraps the entries left after filtering. Example: {uid=7, color=red} leaves
                // {color=red}, so str1 becomes {"color":"red"}; if only dictionary keys were
                // present, no str1 is written.
                JSONObject extra = new JSONObject(map);

                if (map.size() > 0)
                    message.put("str1", extra.toString());
            }
            message.put("$browser", "AppEngine");


            // Read from shared preferences with an empty default; it is written after filtering,
            // so it overrides any object_version from the map.
            message.put("object_version",SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"object_version",""));

            // props is applied after filtering, so these five keys override same-named map values;
            // any other key in props is ignored.
            if(null!=props && props.size()>0){
                if(null != props.get("num1")){
                    message.put("num1", props.get("num1"));
                }
                if(null != props.get("room_id")){
                    message.put("room_id", props.get("room_id"));
                }
                if(null != props.get("num2")){
                    message.put("num2", props.get("num2"));
                }
                if(null != props.get("number_other")){
                    message.put("number_other", props.get("number_other"));
                }
                if(null != props.get("class_id")){
                    message.put("class_id", props.get("class_id"));
                }

            }

            // Written last, so project is always present, whatever the map or props held.
            message.put("project", "universe");

            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void sensorsTriggerCrash(String event_id, String content, Map<String, String> map) {
        try {
            if (TextUtils.isEmpty(event_id)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }

            JSONObject message = new JSONObject();
            message.put("event_id", event_id);

            if (!TextUtils.isEmpty(content)) {
                message.put("content", content);
            }

            if (null != map && map.size() > 0) {
                filterExtraData(message, map);
                JSONObject extra = new JSONObject(map);

                if (map.size() > 0)
                    message.put("str1", extra.toString());
            }
            // This variant reads engine state from shared preferences instead of taking props.
            // Missing values fall back to 0 or the empty string, and these puts override the map's
            // num1, room_id, num2, class_id and number_other.
            message.put("num1",SharePreUtil.getIntData(ApplicationHelper.getAppContext(),"engine_workmode",0));
            message.put("$browser", "AppEngine");


            message.put("object_version",SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"object_version",""));

            message.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid",""));
            message.put("num2",SharePreUtil.getIntData(ApplicationHelper.getAppContext(),"engine_apptype",0));
            message.put("number_other",SharePreUtil.getIntData(ApplicationHelper.getAppContext(),"engine_role",0));
            message.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId",""));

            // Sent under the same trigger event name as sensorsTrigger, so only the property
            // values set here tell these events apart.
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param event_id Event 字段 必填
     * @param content  Event_content 字段
     * @param map      必须进行字典过滤的数据
     * @param class_id  未使用
     * @param type  type类型
     * @param type_info  type_info
     */
    public static void sensorsClick(String event_id, String content, Map<String, String> map,String class_id ,String type ,String type_info) {
        try {
            if (TextUtils.isEmpty(event_id)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }

            JSONObject message = new JSONObject();
            message.put("event_id", event_id);

            if (!TextUtils.isEmpty(content)) {
                message.put("content", content);
            }

            if (null != map && map.size() > 0) {
                filterExtraData(message, map);
                JSONObject extra = new JSONObject(map);

                // The size is checked again because filtering may have emptied the map.
                if (map.size() > 0)
                    message.put("str1", extra.toString());
            }

            // These fields are set after filtering, so type and type_info override any map entries
            // of the same name.
            if (!TextUtils.isEmpty(type)) {
                message.put("type", type);
            }

            if (!TextUtils.isEmpty(type_info)) {
                message.put("type_info", type_info);
            }

            // type_info is written twice, under type_info and under subName, with the same value.
            if (!TextUtils.isEmpty(type_info)) {
                message.put("subName", type_info);
            }

            // Any exception from building the message ends up in the catch below, and the event is
            // dropped.
            SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param event_id Event 字段 必填
     * @param content  Event_content 字段
     * @param map      必须进行字典过滤的数据
     * @param class_id  未使用
     * @param type  type类型
     * @param type_info  type_info
     */
    public static void sensorsPageView(String event_id,String content, Map<String, String> map, String class_id, String type, String type_info) {
        try {
            if (TextUtils.isEmpty(event_id)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }

            JSONObject message = new JSONObject();
            message.put("event_id", event_id);

            if (!TextUtils.isEmpty(content)) {
                message.put("content", content);
            }

            if (null != map && map.size() > 0) {
                filterExtraData(message, map);
                JSONObject extra = new JSONObject(map);

                if (map.size() > 0)
                    message.put("str1", extra.toString());
            }

            if (!TextUtils.isEmpty(type)) {
                message.put("type", type);
            }

            if (!TextUtils.isEmpty(type_info)) {
                message.put("type_info", type_info);
            }

            if (!TextUtils.isEmpty(type_info)) {
                message.put("subName", type_info);
            }

            // Tracked as the SDK page view event rather than a custom event name.
            SensorsDataAPI.sharedInstance().track(PAGE_VIEW, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param event_id Event 字段 必填
     * @param content  Event_content 字段
     * @param map      必须进行字典过滤的数据
     * @param class_id  class_id
     * @param type  type类型
     * @param type_info  type_info
     */
    public static void sensorsTrigger(String event_id,String content, Map<String, String> map, String class_id, String type, String type_info) {
        try {
            if (TextUtils.isEmpty(event_id)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }

            JSONObject message = new JSONObject();
            message.put("event_id", event_id);
            if (!TextUtils.isEmpty(content)) {
                message.put("content",content);
            }

            // Unlike the click and page view variants, this one writes class_id into the message.
            if (!TextUtils.isEmpty(class_id)) {
                message.put("class_id", class_id);
            }

            if (!TextUtils.isEmpty(type)) {
                message.put("type", type);
            }

            if (!TextUtils.isEmpty(type_info)) {
                message.put("type_info", type_info);
            }

            // project is not in the dictionary, so a map entry named project is not promoted; it
            // goes into str1, and this fixed value stays.
            message.put("project", "universe");

            if (null != map && map.size() > 0) {
                // Filtering runs after the parameter puts here, so map entries for event_id,
                // content, class_id or type replace the values set above.
                filterExtraData(message, map);
                JSONObject extra = new JSONObject(map);

                if (map.size() > 0)
                    message.put("str1", extra.toString());
            }
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerParentIdAndStrudentId(String parentId, String studentId) {
        try {
            JSONObject properties = new JSONObject();
            // A null id removes the key rather than storing null, so that property is not
            // registered.
            properties.put("parent_id",parentId);
            properties.put("student_id",studentId);
            // Super properties are attached by the SDK to every later event until they are
            // unregistered.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unRegisterParentIdAndStrudentId() {
        // Takes no JSON, so nothing here can throw a JSONException, and there is no try block.
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
        // Also clears sub_type, which registerStudentType sets, so this one call removes all three
        // identity properties.
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("sub_type");
    }

    public static void registerStudentType(String studentType) {
        try {

            JSONObject properties = new JSONObject();

            // Stored under sub_type, the same name that unRegisterParentIdAndStrudentId clears.
            properties.put("sub_type", studentType);

            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
