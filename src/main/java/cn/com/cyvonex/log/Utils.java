/*
 * Checks that a record string parses as a JSON object or array.
 */
package cn.com.cyvonex.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks that a record is JSON before it goes to the store.
 */
public class Utils {

    public static boolean isJsonFormat(String content) {
        if (content == null) {
            return false;
        }
        String text = content.trim();
        try {
            if (text.startsWith("{")) {
                new JSONObject(text);
                return true;
            }
            if (text.startsWith("[")) {
                new JSONArray(text);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        // Text that is neither an object nor an array, such as a bare number or quoted string,
        // counts as not JSON; so does blank input.
        return false;
    }
}
