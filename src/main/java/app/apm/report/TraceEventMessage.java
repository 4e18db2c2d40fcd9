/*
 * Log message for an event tied to a caller-supplied trace key. It matches EventMessage except
 * that the key is kept and passed through when app info is built.
 */
package app.apm.report;

import android.content.Context;

import cn.com.cyvonex.log.APMMessage;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import app.apm.PageTracker;

import org.json.JSONObject;

public class TraceEventMessage extends APMMessage {

    /**
     * May be empty, in which case app info gets a newly generated key instead.
     */
    public final String traceKey;
    public final EventType eventType;
    public final String type;
    public final JSONObject payload;
    public final Context context;
    public final PageTracker pageTracker;
    public final APMConfig config;
    public final ApmReporter reporter;

    public TraceEventMessage(ApmReporter reporter,
                             String type,
                             EventType eventType,
                             JSONObject payload,
                             Context context,
                             PageTracker pageTracker,
                             APMConfig config,
                             String traceKey) {
        this.reporter = reporter;
        this.type = type;
        this.eventType = eventType;
        this.payload = payload;
        this.context = context;
        this.pageTracker = pageTracker;
        this.config = config;
        this.traceKey = traceKey;
    }

    @Override
    public String getAppInfo() {
        // Computed when called, so the page name and URL come from the tracker at that moment, not
        // from when the event was reported.
        return ApmReporter.buildAppInfo(reporter, context, pageTracker, config.getUserId(), config.getServiceId(), traceKey);
    }

    @Override
    public String getContent() {
        // A null payload gives empty content.
        return payload == null ? "" : payload.toString();
    }

    @Override
    public String getEvent() {
        return eventType.name();
    }

    @Override
    public String getType() {
        return type;
    }
}
