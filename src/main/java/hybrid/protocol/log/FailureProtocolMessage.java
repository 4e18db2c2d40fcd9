/*
 * Wraps a failure report as a log message tagged with the shared protocol type, its content being
 * the JSON serialized to text.
 */
package hybrid.protocol.log;

import cn.com.cyvonex.log.Message;

import org.json.JSONObject;

public final class FailureProtocolMessage extends Message {

    public final JSONObject json;

    public FailureProtocolMessage(JSONObject json) {
        this.json = json;
    }

    @Override
    public String getType() {
        return ProtocolReporter.PROTOCOL_TYPE;
    }

    @Override
    public String getContent() {
        return json.toString();
    }
}
