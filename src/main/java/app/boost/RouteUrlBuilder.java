package app.boost;

import android.net.Uri;

import java.util.Map;

/**
 * The route a Flutter page asks for: its URL with the page's parameters added to the query.
 */
public class RouteUrlBuilder {

    public static String build(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }
}
