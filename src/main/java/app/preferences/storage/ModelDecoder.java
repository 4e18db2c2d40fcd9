package app.preferences.storage;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/** 
 * Decoder of preference model objects. The user of decoder must make sure that
 * the object type can be matched.
 */
public class ModelDecoder {

    /**
     * Parse base64 string whose content is json object.
     * @param base64String base64 string containing the content of json 
     * object.
     * @return the json object. Null will be returned if the base64 string is
     * empty, or null if json object cannot be parsed out.
     */
    public static <T> T decodeObject(Gson jsonConverter, Class<T> clazz, String base64String) {
        // Null, empty and malformed base64 all reach the early null return.
        String jsonString = base64Decode(base64String);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        // Any parse failure is swallowed as null, so callers cannot tell bad data from missing
        // data.
        try {
            return jsonConverter.fromJson(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parse base64 string whose content is json object list.
     * @param base64String base64 string containing the content of json 
     * object list.
     * @return the json object list. Null will be returned if the base64 
     * string is empty, or null if json object list cannot be parsed out.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> decodeList(Gson jsonConverter,
            Class<T> elemClazz, String base64String) {
        String jsonString = base64Decode(base64String);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        // List type parameterized with the element class.
        Type type = TypeToken.getParameterized(List.class, elemClazz).getType();
        try {
            // The cast is unchecked; elements are only as typed as the parse produced.
            return (List<T>) jsonConverter.fromJson(jsonString, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Helper interface for decoding base64 string into String.
     * @param s base64 string to be decoded.
     * @return result string. Null will be returned if specified base64 string
     * holds no value or cannot be decoded to string.
     */
    public static String base64Decode(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        
        // Stays null when the input is malformed base64.
        String ret = null;
        try {
            // DEFAULT decoding accepts the line breaks that ModelEncoder's DEFAULT output
            // contains.
            ret = new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            // undecodable input yields null
        }
        return ret;
    }
}
