/*
 * Builds a property set that always carries an event_id and reports it as one
 * "page_trigger_viptrack" event through the Sensors Data SDK. Builder.create or new Builder takes
 * the id, setProperty adds extra keys, build inserts the id and wraps the object, and track sends
 * it.
 */
package com.cyvonex.parentback.utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIPTrack 流量触发，嵌入页面事件id
 */
public class VipBPTrackTriggerHelper {

    public static final String EVENT = "page_trigger_viptrack";
    public static final String KEY_EVENT_ID = "event_id";
    public JSONObject mProperties;

    public VipBPTrackTriggerHelper(JSONObject properties) {
        mProperties = properties;
    }

    /**
     * 上报
     */
    public void track(Context context) {
        // A null context sends nothing and gives no error.
        if (context == null) return;
        SensorsDataAPI.sharedInstance(context).track(EVENT, mProperties);
    }

    public static class Builder {
        public JSONObject mProperties;
        public String mId;

        public Builder(String id) {
            mProperties = new JSONObject();
            mId = id;
        }

        public static Builder create(String id) {
            return new Builder(id);
        }

        /**
         * 上报事件id
         */
        public VipBPTrackTriggerHelper build() {
            try {
                // The id is written at build time, after every setProperty call, so it replaces
                // any "event_id" value set through setProperty.
                mProperties.put(KEY_EVENT_ID, mId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new VipBPTrackTriggerHelper(mProperties);
        }

        /**
         * 设置其他属性
         */
        public Builder setProperty(String key, Object value) {
            try {
                // JSONObject.put throws for a null key or a NaN or infinite number, and such a
                // property is dropped without notice; a null value removes the key.
                mProperties.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }
    }
}
