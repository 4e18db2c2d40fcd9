/*
 * Builds a small JSON record for each bridge protocol call, with its outcome flag, and writes it
 * as a success or failure message through the APM instance; both message classes report the same
 * type.
 */
package hybrid.protocol.log;

import cn.com.cyvonex.nymph.NymphRepositories;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolReporter {

    public static final String PROTOCOL_TYPE = "hybrid_protocol";

    public static void reportSuccess(String protocol) {
        JSONObject json = new JSONObject();
        try {
            json.put("protocol", protocol);
            json.put("isSuccess", true);
        } catch (JSONException e) {
            // ignore
        }
        NymphRepositories.getApmInstance().write(new SuccessProtocolMessage(json));
    }

    /**
     * A null errorMessage or params leaves that key out of the record, since org.json drops a key
     * that is put with a null value.
     */
    public static void reportFailure(String protocol, String errorMessage, String params) {
        JSONObject json = new JSONObject();
        try {
            json.put("protocol", protocol);
            json.put("isSuccess", false);
            json.put("error_reason", errorMessage);
            json.put("parameters", params);
        } catch (JSONException e) {
           // ignore
        }
        NymphRepositories.getApmInstance().write(new FailureProtocolMessage(json));

    }
}
