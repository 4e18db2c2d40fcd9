package app.rx.mapper;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.AppContext;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads a URL to a file as an Rx stream: the file is emitted once written, then the stream completes.
 */
public class FileMapper {

    /** The file a URL is downloaded to when no path is given: one per URL in the app's cache. */
    public static File toFile(String url) {
        File dir = new File(AppContext.getApplication().getCacheDir(), "download");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name(url));
    }

    private static String name(String url) {
        String name = android.net.Uri.parse(url).getLastPathSegment();
        return name == null ? "file" : name;
    }

    /** Downloads url to path (or, when path is empty, to toFile(url)) on an I/O thread. */
    public static Observable<File> download(final String url, final String path) {
        return Observable.fromCallable(() -> {
            File file = TextUtils.isEmpty(path) ? toFile(url) : new File(path);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                connection.disconnect();
            }
            return file;
        }).subscribeOn(Schedulers.io());
    }
}
