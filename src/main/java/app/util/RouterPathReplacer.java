/*
 * Path replace service for the router. It records each uri as a "url" analytics event, then
 * returns it parsed again, with "&action=method" appended when the uri string already contains '&'
 * or '?'.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvonex.android.router.IPathReplaceService;

import java.util.HashMap;

import app.analytics.SensorsHelper;

/**
 * path replace
 *
 */
public final class RouterPathReplacer implements IPathReplaceService {
    @Override
    public Uri doReplace(Uri uri) {
        String path = uri.toString();
        // Example: "/a/b?x=1" becomes "/a/b?x=1&action=method", while "/a/b" is returned
        // unchanged.
        if (uri != null && (path.contains("&") || path.contains("?"))) {
            path = path + "&action=method";
            Uri.parse(path);
        }
        String finalPath = TextUtils.isEmpty(path) ? "":path;
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("url",finalPath);
        SensorsHelper.trackPageTrigger("study_center_router","\u8def\u7531",hashMap);
        return Uri.parse(path);
    }
}
