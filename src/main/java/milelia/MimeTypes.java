/*
 * Maps a file extension to a content type. A fixed table of common web, image, font and media
 * types is checked first, ignoring case. Android's MimeTypeMap answers for any extension not in
 * the table. Both public methods give the same result.
 */
package milelia;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Content types of the files an offline package holds, by file extension.
 */
public final class MimeTypes {
    /**
     * Filled once in the static block during class initialisation and only read afterwards.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
        TYPES.put("js", "application/javascript");
        TYPES.put("css", "text/css");
        TYPES.put("json", "application/json");
        TYPES.put("txt", "text/plain");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("svg", "image/svg+xml");
        TYPES.put("ico", "image/x-icon");
        TYPES.put("woff", "font/woff");
        TYPES.put("woff2", "font/woff2");
        TYPES.put("ttf", "font/ttf");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("mp4", "video/mp4");
    }

    /**
     * The private constructor means only the static methods are used.
     */
    private MimeTypes() {
    }

    /**
     * The content type for the extension, or null when it is not known.
     */
    public static String getMimeType(String ext) {
        // A null or empty extension returns null before any lookup, so toLowerCase never sees
        // null.
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        // Lowercases with Locale.US so the lookup does not depend on the device locale. For
        // example, "PNG" finds image/png.
        String type = TYPES.get(ext.toLowerCase(Locale.US));
        // The fallback gets ext as given, not lowercased. For example, "pdf" is not in the table,
        // so MimeTypeMap answers and may return null.
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public static String getContentTypeByExtension(String ext) {
        return getMimeType(ext);
    }
}
