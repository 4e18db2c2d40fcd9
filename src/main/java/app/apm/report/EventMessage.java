/*
 * Log message for an untraced event. It holds the reporting arguments unchanged and computes its
 * fields when asked.
 */
package app.apm.report;

import android.content.Context;

import cn.com.cyvonex.log.APMMessage;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import app.apm.PageTracker;

import org.json.JSONObject;

public class EventMessage extends APMMessage {

    public final EventType eventType;
    public final String type;
    public final JSONObject payload;
    public final Context context;
    public final PageTracker pageTracker;
    public final APMConfig config;
    public final ApmReporter reporter;

    public EventMessage(ApmReporter reporter,
                        String type,
                        EventType eventType,
                        JSONObject payload,
                        Context context,
                        PageTracker pageTracker,
                        APMConfig config) {
        this.reporter = reporter;
        this.type = type;
        this.eventType = eventType;
        this.payload = payload;
        this.context = context;
        this.pageTracker = pageTracker;
        this.config = config;
    }

    @Override
    public String getAppInfo() {
        // Built on each call, not at construction, so page fields reflect the tracker when the
        // store asks. The empty trace key makes the reporter build a new one.
        return ApmReporter.buildAppInfo(reporter, context, pageTracker, config.getUserId(), config.getServiceId(), "");
    }

    @Override
    public String getContent() {
        // A null payload yields empty content.
        return payload == null ? "" : payload.toString();
    }

    @Override
    public String getEvent() {
        // Uses the enum constant's name as the event string.
        return eventType.name();
    }

    @Override
    public String getType() {
        return type;
    }
}
