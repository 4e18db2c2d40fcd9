package app.preferences.storage;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 
 * Encoder of preference model objects.
 */
public class ModelEncoder {

    /**
     * Encode the specified json object into base64 string.
     * @param jsonObject json object to be encoded.
     * @return base 64 string of the specified json object.
     */
    public static String encodeObject(Gson converter, Object jsonObject) {
        return base64Encode(converter.toJson(jsonObject));
    }

    /**
     * Encode the specified json object list into base64 string.
     * @param jsonList json object list to be encoded.
     * @return base 64 string of the specified json object list.
     */
    public static <T> String encodeList(Gson converter, Class<T> elemClazz, List<T> jsonList) {
        // Must build the same parameterized list type as decodeList, so saved data reads back with
        // the element class.
        return base64Encode(converter.toJson(jsonList, TypeToken.getParameterized(List.class, elemClazz).getType()));
    }

    /**
     * Helper interface for encoding a string value using base64.
     * @param s the string to be encoded.
     * @return encoding result in base64 format.
     */
    public static String base64Encode(String s) {
        // Null or empty input encodes as the empty string; this method never returns null.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            // DEFAULT wraps output in lines of 76 characters and adds a trailing newline, which
            // ModelDecoder's DEFAULT decoding accepts.
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }
}
