/*
 * Holds one process-wide HttpProxyCacheServer behind a lazily created singleton, so playback code
 * can turn a remote media url into a local proxy url and ask whether a url is already cached. init
 * must run with a Context before the static helpers are used, because they reach the server
 * through getInstance and getProxyServer.
 */
package media.cache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

import java.util.List;

public class PlaybackCacheManager {

    public static volatile PlaybackCacheManager instance;

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to other
     * threads once it is published.
     */
    public static PlaybackCacheManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackCacheManager.class) {
                if (instance == null) {
                    instance = new PlaybackCacheManager();
                }
            }
        }
        return instance;
    }

    public HttpProxyCacheServer proxyServer;

    public void init(Context context) {
        proxyServer = new HttpProxyCacheServer(context);
    }

    public HttpProxyCacheServer getProxyServer() {
        // Before init the field is returned as is, so callers get null; the throw and catch here
        // only print a stack trace.
        if (proxyServer == null) {
            try {
                throw new Exception("PlaybackCacheManager not init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return proxyServer;
    }

    public static String getProxyUrl2(String url) {
        return getInstance().getProxyServer().getProxyUrl(url);
    }

    public static boolean isCached2(String url) {
        return getInstance().getProxyServer().isCached(url);
    }

    // Names the cached file after the first path segment of the url
    public class UrlFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            List<String> list = Uri.parse(url).getPathSegments();
            // A url with path /abc/def yields abc.mp4, so urls that share a first segment map to
            // the same name, and at least one path segment is required.
            return list.get(0) + ".mp4";
        }
    }

}
