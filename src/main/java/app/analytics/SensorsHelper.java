/*
 * Sets up the Sensors Data SDK and sends three kinds of tracked events: page click, page view and
 * page trigger. init must run first, because it creates the SDK's shared instance that every other
 * method reaches through the no-argument sharedInstance(). init also resolves the channel,
 * registers super properties, turns on auto-tracking and fills propertyKeys. Each track method
 * builds an event from an event id, optional text and a caller map. mergeKnownProperties lifts
 * keys listed in propertyKeys to top-level properties, and any leftover keys are packed as a JSON
 * string into str1. registerIdentity and registerSubType add super properties, and
 * unregisterSuperProperties removes them again.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.playback.net.params.DeviceInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据埋点
 */

public class SensorsHelper {
    public static final String TAG = "SensorHelper";
    public static final String SERVER_URL = "https://analytics.example/sa?project=universe";


    /**
     * 默认channelId
     */
    public static String channel = "example_channel";

    /**
     * 使用的是否是通过ro.channel.cyvonex.studypad读取的渠道号
     */
    public static boolean channelOverridden = false;

    /**
     * Names under which the SDK records the three kinds of tracked events; the caller's own id
     * always travels separately as event_id.
     */
    public static final String EVENT_PAGE_CLICK = "page_click_viptrack";
    public static final String EVENT_PAGE_VIEW = "$pageview";
    public static final String EVENT_PAGE_TRIGGER = "page_trigger_viptrack";

    /**
     * Shared whitelist that mergeKnownProperties reads; it stays empty until init calls
     * registerPropertyKeys, so before that every caller key ends up packed into str1.
     */
    public static HashSet<String> propertyKeys = new HashSet<String>();

    /**
     * Debug builds use the SDK's DEBUG_AND_TRACK mode and release builds use DEBUG_OFF; the same
     * flag also picks the app_name value further down.
     */
    public static void init(Context context, boolean isDebug, String versionName) {
        // Filled first so the whitelist is ready for any track call made after init; because it is
        // a set, calling init again adds no duplicates.
        registerPropertyKeys();
        if (!isDebug) {
            SensorsDataAPI.sharedInstance(context, SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_OFF);
        } else {
            SensorsDataAPI.sharedInstance(context, SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
        }

        // Channel precedence is the default field value, then DeviceInfo.getChannel if non-empty, then
        // the system property below if non-empty.
        String channelId = DeviceInfo.getChannel(context);
        if (!TextUtils.isEmpty(channelId)) {
            channel = channelId;
        }
        // getHuaweiChannel returns an empty string when the property is unset or reflection fails,
        // so in that case the channel from the step above is kept.
        String huaweiChannelId = getHuaweiChannel(); //如果是华为，读取ro.channel.cyvonex.studypad
        String previousChannel = null;
        // Example: DeviceInfo gives "a" and the property is empty, so channel is "a" and no str2
        // is set; if the property is "b", channel becomes "b", channelOverridden is true and str2
        // records "a".
        if (!TextUtils.isEmpty(huaweiChannelId)) {
            channelOverridden = true;
            previousChannel = channel;
            channel = huaweiChannelId;
        }
        Log.i("Sensor", channel == null ? "channel==null" : "channel==" + channel);

        // The SDK attaches super properties to every later event, including the three track
        // methods below.
        try {
            JSONObject properties = new JSONObject();

            if (!isDebug) {
                properties.put("app_name", "学习中心");
            } else {
                properties.put("app_name", "学习中心-debug");
            }

            properties.put("product", "study_center");
            properties.put("business", "study_center");
            properties.put("app_build_version", versionName);
            properties.put("platform", "pad_app");
            // Holds the final channel after both override steps above.
            properties.put("channel_id", channel);

            // 被系统属性覆盖时，原渠道号记录在 str2 中
            if (!TextUtils.isEmpty(previousChannel)) {
                properties.put("str2", previousChannel);
            }

            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            // A JSON failure skips registering all of these super properties, but auto-tracking
            // below is still enabled.
            e.printStackTrace();
        }

        //    神策自动化埋点
        try {
            // Turns on automatic tracking of app start, app end, screen views and clicks; a
            // failure is only printed and does not undo the setup above.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<SensorsDataAPI.AutoTrackEventType>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys are matched exactly against caller map keys. str1 is in the list, so a caller's own
     * str1 is first lifted to the top level, then replaced by the packed leftovers if any keys
     * remain.
     */
    public static void registerPropertyKeys() {
        propertyKeys.add("app_build_version");
        propertyKeys.add("app_device_id");
        propertyKeys.add("app_name");
        propertyKeys.add("product");
        propertyKeys.add("business");
        propertyKeys.add("platform");

        propertyKeys.add("behavior");
        propertyKeys.add("client");
        propertyKeys.add("event_id");
        propertyKeys.add("event_content");

        propertyKeys.add("uid");
        propertyKeys.add("union_id");
        propertyKeys.add("open_id");
        propertyKeys.add("teacher_id");
        propertyKeys.add("parent_id");
        propertyKeys.add("student_id");
        propertyKeys.add("family_id");

        propertyKeys.add("book_id");
        propertyKeys.add("clt_id");
        propertyKeys.add("referee_id");
        propertyKeys.add("room_id");
        propertyKeys.add("course_id");
        propertyKeys.add("course_name");
        propertyKeys.add("course_type");
        propertyKeys.add("lesson_id");
        propertyKeys.add("lesson_name");
        propertyKeys.add("unit_id");
        propertyKeys.add("unit_name");
        propertyKeys.add("part_id");
        propertyKeys.add("part_name");
        propertyKeys.add("level_id");
        propertyKeys.add("level_name");
        propertyKeys.add("age_group");
        propertyKeys.add("assistant_name");
        propertyKeys.add("id_cluster");
        propertyKeys.add("class_id");
        propertyKeys.add("channel_id");
        propertyKeys.add("vk_session_id");

        propertyKeys.add("type");
        propertyKeys.add("sub_type");
        propertyKeys.add("content");
        propertyKeys.add("content_title");
        propertyKeys.add("content_id");
        propertyKeys.add("message");
        propertyKeys.add("result");
        propertyKeys.add("status");
        propertyKeys.add("request");
        propertyKeys.add("duration");
        propertyKeys.add("code");
        propertyKeys.add("from");
        propertyKeys.add("to");
        propertyKeys.add("scheduled_time");
        propertyKeys.add("other");
        propertyKeys.add("abtest_bucket");
        propertyKeys.add("object");
        propertyKeys.add("object_version");
        propertyKeys.add("class_vendor");
        propertyKeys.add("class_linecode");
        propertyKeys.add("reason");
        propertyKeys.add("current_page");
        propertyKeys.add("total_page");
        propertyKeys.add("sender");

        propertyKeys.add("str1");
        propertyKeys.add("str2");
        propertyKeys.add("str3");
        propertyKeys.add("str4");
        propertyKeys.add("str5");
        propertyKeys.add("str6");
        propertyKeys.add("str7");

        propertyKeys.add("bool1");
        propertyKeys.add("num1");
        propertyKeys.add("num2");
    }

    /**
     * 将已知属性从 customProperties 移入 properties
     */
    public static void mergeKnownProperties(JSONObject properties, Map<String, String> customProperties) {

        // Moves entries rather than copying them: each listed key found in customProperties is
        // written into properties and removed from the map, so only unlisted keys remain. The loop
        // walks the whitelist, not the map, so the map is never changed while it is being
        // iterated. If either argument is null, nothing happens. Any exception silently stops the
        // merge, possibly partway through.
        try {
            if (properties != null && customProperties != null) {
                for (String key : propertyKeys) {
                    if (customProperties.containsKey(key)) {
                        properties.put(key, customProperties.get(key));
                        customProperties.remove(key);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Removes the super properties set by registerIdentity and registerSubType, so later events no
     * longer carry them.
     */
    public static void unregisterSuperProperties() {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("sub_type");
    }

    /**
     * The shorter overloads fill the missing arguments with null.
     */
    public static void trackPageClick(String eventId, String eventContent) {
        trackPageClick(eventId, eventContent, null);
    }


    public static void trackPageClick(String eventId, String eventContent, Map<String,
            String> properties) {
        trackPageClick(eventId, eventContent, properties, null, null, null);
    }


    /**
     * 记录页面点击。
     *
     * @param eventId
     * @param eventContent
     * @param properties
     * @param classId 未使用
     * @param objectId
     * @param content
     */
    public static void trackPageClick(String eventId, String eventContent, Map<String,
            String> properties, String classId, String objectId, String content) {
        // An empty or null eventId is logged, and the throw only jumps to the catch, so nothing is
        // sent.
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject eventProperties = new JSONObject();
            // Set before the merge, so a caller key named event_id, or content on the next line,
            // replaces these values.
            eventProperties.put("event_id", eventId);

            if (!TextUtils.isEmpty(eventContent)) {
                eventProperties.put("content", eventContent);
            }
            if (properties != null && properties.size() > 0) {
                // Works on a copy, so removing merged keys leaves the caller's map untouched.
                properties = new HashMap<String, String>(properties);
                mergeKnownProperties(eventProperties, properties);
                // Example: for {"uid":"7","foo":"x"}, uid becomes a top-level property and str1 is
                // {"foo":"x"}; when every key is in the whitelist, str1 is not written here.
                if (properties.size() > 0) {
                    eventProperties.put("str1", new JSONObject(properties).toString());
                }
            }
            // Written after the merge, so a non-empty objectId replaces any type that came from
            // the caller's map.
            if (!TextUtils.isEmpty(objectId)) {
                eventProperties.put("type", objectId);
            }
            // The content argument is copied into both type_info and subName.
            if (!TextUtils.isEmpty(content)) {
                eventProperties.put("type_info", content);
            }
            if (!TextUtils.isEmpty(content)) {
                eventProperties.put("subName", content);
            }
            SensorsDataAPI.sharedInstance().track(EVENT_PAGE_CLICK, eventProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPageView(String eventId, String eventContent) {
        trackPageView(eventId, eventContent, null);
    }

    public static void trackPageView(String eventId, String eventContent, Map<String,
            String> properties) {
        trackPageView(eventId, eventContent, properties, null, null, null);
    }

    /**
     * 记录页面查看。
     *
     * @param eventId
     * @param eventContent
     * @param properties
     * @param classId 未使用
     * @param objectId
     * @param content
     */
    public static void trackPageView(String eventId, String eventContent, Map<String,
            String> properties, String classId, String objectId, String content) {
        // Builds the event in the same order as trackPageClick and sends it under the SDK's
        // page-view event name.
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("event_id", eventId);

            if (!TextUtils.isEmpty(eventContent)) {
                eventProperties.put("content", eventContent);
            }
            if (properties != null && properties.size() > 0) {
                // Copied so the caller's map is not emptied by the merge.
                properties = new HashMap<String, String>(properties);
                mergeKnownProperties(eventProperties, properties);
                if (properties.size() > 0) {
                    eventProperties.put("str1", new JSONObject(properties).toString());
                }
            }
            // Set after the merge, so objectId replaces any type taken from the map.
            if (!TextUtils.isEmpty(objectId)) {
                eventProperties.put("type", objectId);
            }
            if (!TextUtils.isEmpty(content)) {
                eventProperties.put("type_info", content);
            }
            if (!TextUtils.isEmpty(content)) {
                eventProperties.put("subName", content);
            }
            SensorsDataAPI.sharedInstance().track(EVENT_PAGE_VIEW, eventProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPageTrigger(String eventId, String eventContent) {
        trackPageTrigger(eventId, eventContent, null);
    }

    public static void trackPageTrigger(String eventId, String eventContent, Map<String,
            String> properties) {
        trackPageTrigger(eventId, eventContent, properties, null, null, null);
    }

    /**
     * 记录页面打开。
     *
     * @param eventId
     * @param eventContent
     * @param properties
     * @param classId
     * @param objectId
     * @param content
     */
    public static void trackPageTrigger(String eventId, String eventContent, Map<String,
            String> properties, String classId, String objectId, String content) {
        // Unlike the other two track methods, this one writes classId, and it merges the map last,
        // so listed map keys such as type or class_id replace objectId and classId. It writes no
        // subName.
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("event_id", eventId);

            if (!TextUtils.isEmpty(eventContent)) {
                eventProperties.put("content", eventContent);
            }
            if (!TextUtils.isEmpty(classId)) {
                eventProperties.put("class_id", classId);
            }
            if (!TextUtils.isEmpty(objectId)) {
                eventProperties.put("type", objectId);
            }
            if (!TextUtils.isEmpty(content)) {
                eventProperties.put("type_info", content);
            }

            // Example: objectId "video" plus a map holding type "audio" sends type "audio",
            // because the merge runs after the put above.
            if (properties != null && properties.size() > 0) {
                properties = new HashMap<String, String>(properties);
                mergeKnownProperties(eventProperties, properties);
                if (properties.size() > 0) {
                    eventProperties.put("str1", new JSONObject(properties).toString());
                }
            }
            SensorsDataAPI.sharedInstance().track(EVENT_PAGE_TRIGGER, eventProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the label string resource when labelRes is set; otherwise it falls back to the
     * literal label stored in nonLocalizedLabel.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ?
                applicationInfo.nonLocalizedLabel.toString() :
                context.getString(stringId);
    }

    /**
     * 通过系统属性获取华为渠道号
     */
    public static String getHuaweiChannel() {
        // Starts as an empty string, so any failure below returns that empty value, which init
        // treats as "no override".
        String huawei_channel = "";
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached through
            // reflection; get(String) is static, so the receiver passed to invoke is ignored.
            final Class clazz = Class.forName("android.os.SystemProperties");
            final Method method = clazz.getDeclaredMethod("get", String.class);
            huawei_channel = (String) method.invoke(clazz, "ro.channel.cyvonex.studypad");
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
        Log.i("", "get huawei channel is: " + huawei_channel);
        return huawei_channel;
    }


    /**
     * 注册登录后的 parentId、studentId 到神策中
     */
    public static void registerIdentity(String parentId, String studentId) {
        // Adds the logged-in parent and student ids as super properties, so later events carry
        // them until unregisterSuperProperties runs.
        try {
            JSONObject properties = new JSONObject();
            properties.put("parent_id", parentId);
            properties.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerSubType(String subType) {
        // Like registerIdentity, this adds sub_type to later events until
        // unregisterSuperProperties removes it.
        try {
            JSONObject properties = new JSONObject();
            properties.put("sub_type", subType);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
