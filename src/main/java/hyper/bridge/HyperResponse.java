/*
 * Holds a status code, an optional message and a JSON data object for a bridge reply; getDataMap
 * converts the data to a map.
 */
package hyper.bridge;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperResponse {
    public int code;
    public String message;
    public JSONObject data;

    /**
     * Leaves message null, so the callback reply then has no message key.
     */
    public HyperResponse(int code, JSONObject json) {
        this.code = code;
        this.data = json;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns an empty map instead of failing when the conversion throws a JSONException.
     */
    public Map<String, Object> getDataMap() {
        try {
            return WebBridgeUtils.jsonObjectToMap(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return Collections.emptyMap();
        }
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HyperResponse(int code, String message, JSONObject json) {
        this.code = code;
        this.message = message;
        this.data = json;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
