/* Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served on
   Maven Central): no local proxy runs here, so nothing is cached and each URL is played from its
   source, as the real server does when it cannot proxy. */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isCached(String url) {
        return false;
    }
}
