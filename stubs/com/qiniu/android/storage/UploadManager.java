/* Stand-in for the Qiniu (KODO) Android SDK, not served: put() sends a file by Qiniu's form upload
   (multipart POST of token, key and file to the upload host over http) on a background thread,
   reports its progress and asks the cancellation signal as the file goes, retries once after a
   network error (asking the net-ready handler first), and answers the completion handler on the main
   thread with the server's status and JSON. */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Every file goes up in a single form POST over plain http, whatever its size, and a network
 * failure is retried once against the same host; the library instead switches large files to
 * resumable block upload, retries as its configuration says and can move to other hosts. An empty
 * file is sent as an empty part, where the library reports a zero-size error without uploading.
 */
public final class UploadManager {
    private final Configuration config;
    private final OkHttpClient client;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
        client = new OkHttpClient.Builder().connectTimeout(config.connectTimeout, TimeUnit.SECONDS).build();
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        UploadOptions o = options != null ? options : new UploadOptions(null, null, false, null, null, null);
        new Thread(() -> {
            Result r = send(new File(filePath), key, token, o);
            if (r.info.statusCode == ResponseInfo.NetworkError && !cancelled(o)) {
                if (o.netReadyHandler != null) o.netReadyHandler.waitReady();
                r = send(new File(filePath), key, token, o);
            }
            Result done = r;
            main.post(() -> handler.complete(key, done.info, done.json));
        }, "qiniu-upload").start();
    }

    private static boolean cancelled(UploadOptions o) {
        return o.cancellationSignal != null && o.cancellationSignal.isCancelled();
    }

    private static final class Result {
        final ResponseInfo info;
        final JSONObject json;

        Result(ResponseInfo info, JSONObject json) {
            this.info = info;
            this.json = json;
        }
    }

    private Result send(File file, String key, String token, UploadOptions o) {
        if (!file.isFile()) return new Result(new ResponseInfo(-4, "file does not exist: " + file), null);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token);
        if (key != null) form.addFormDataPart("key", key);
        form.addFormDataPart("file", file.getName(), new FileBody(file, key, o));
        Request request = new Request.Builder().url("http://" + config.upHost + "/").post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            JSONObject json = text.startsWith("{") ? new JSONObject(text) : null;
            String error = response.code() == 200 ? null : json != null ? json.optString("error", text) : text;
            return new Result(new ResponseInfo(response.code(), error), json);
        } catch (CancelledException e) {
            return new Result(new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user"), null);
        } catch (IOException | org.json.JSONException e) {
            return new Result(new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null);
        }
    }

    private static final class CancelledException extends IOException {
    }

    /** The file part: written in blocks, reporting progress and stopping when the signal says so. */
    private final class FileBody extends RequestBody {
        private final File file;
        private final String key;
        private final UploadOptions o;

        FileBody(File file, String key, UploadOptions o) {
            this.file = file;
            this.key = key;
            this.o = o;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(o.mimeType);
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length(), sent = 0;
            byte[] block = new byte[16 * 1024];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(block)) > 0; ) {
                    if (cancelled(o)) throw new CancelledException();
                    sink.write(block, 0, n);
                    sent += n;
                    progress(total == 0 ? 1 : (double) sent / total);
                }
            }
            if (total == 0) progress(1);
        }

        private void progress(double share) {
            if (o.progressHandler != null) main.post(() -> o.progressHandler.progress(key, share));
        }
    }
}
