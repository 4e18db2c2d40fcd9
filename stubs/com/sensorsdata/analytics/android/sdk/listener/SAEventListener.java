/* Stand-in for the Sensors Analytics SDK's event listener (analytics service, not served): told of each
   tracked event, as the SDK's debug tools are. */
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

public interface SAEventListener {
    void trackEvent(JSONObject event);
}
