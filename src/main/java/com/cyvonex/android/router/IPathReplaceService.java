package com.cyvonex.android.router;

import android.net.Uri;

/**
 * Rewrites a route's URI, registered with the router under a path prefix ("" for the default).
 */
public interface IPathReplaceService {
    Uri doReplace(Uri uri);
}
