package routing.core.impl.base;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * The URI a lost route was asked for: the path replacer's "__router__group" authority is undone
 * (its first path segment is the host again), and the postcard's string extras join the query.
 */
public class UriExtractor {
    public static final String ROUTER_GROUP = "__router__group";

    public static Uri extract(Bundle extras, Uri raw) {
        if (raw == null) {
            return null;
        }
        Uri.Builder builder = raw.buildUpon();
        if (ROUTER_GROUP.equals(raw.getHost())) {
            List<String> segments = raw.getPathSegments();
            builder.authority(segments.isEmpty() ? "" : segments.get(0)).path("");
            for (int i = 1; i < segments.size(); i++) {
                builder.appendPath(segments.get(i));
            }
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !ARouter.RAW_URI.equals(key) && raw.getQueryParameter(key) == null) {
                    builder.appendQueryParameter(key, (String) value);
                }
            }
        }
        return builder.build();
    }
}
