package app.apm.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cn.com.cyvonex.log.Utils;

/**
 * Ids and checks for the APM records.
 */
public class AppUtils {

    /** A new unique id (sessions, page sessions, trace keys). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user id as it appears in trace keys: Base64, so that no "-" of the key's own format shows. */
    public static String encodeUserId(String userId) {
        return Base64.encodeToString(userId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Only JSON content goes to the log store. */
    public static boolean isValidContent(String content) {
        return !TextUtils.isEmpty(content) && Utils.isJsonFormat(content);
    }
}
