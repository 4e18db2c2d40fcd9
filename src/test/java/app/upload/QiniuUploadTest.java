/*
 * Runs UploadManager's upload end to end against ObjectStorageServer, which setUp starts before
 * each test. A JSON descriptor picks the storage factory and carries the access token, and local
 * temp files are paired by index with object keys. Every outcome arrives through one
 * IUploadCallback: onFail and onSuccess become strings on a blocking queue, which next() drains
 * while pumping the Robolectric main looper. Progress values are kept in order so a test can check
 * the last one. Each test then reads the stored objects back from the server by bucket and key.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.storage.ObjectStorageServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import cdn.transfer.upload.manager.UploadManager;
import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

/**
 * The CDN upload manager with a Qiniu (kodo) access token: the Qiniu kit sends the files by Qiniu's form
 * upload to the object-storage stand-in; a token it does not take, or an unknown kind of token, ends in onFail.
 */
@RunWith(RobolectricTestRunner.class)
public class QiniuUploadTest {
    /**
     * Holds results as "success <count>" or "fail <code> <msg>" strings. A blocking queue lets
     * callbacks delivered on other threads be read here.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Keeps every progress report in arrival order; only the last one is checked, and it must be
     * 100 after a full upload.
     */
    private final List<Integer> progress = new ArrayList<>();
    private final IUploadCallback callback = new IUploadCallback() {
        @Override public void onFail(int code, String msg) { events.add("fail " + code + " " + msg); }
        @Override public void onSuccess(int count) { events.add("success " + count); }
        @Override public void updataProgress(int p) { progress.add(p); }
    };

    @Before
    public void setUp() {
        // Started before every test so each issued token and every stored object come from a
        // running server.
        ObjectStorageServer.start();
    }

    /**
     * Writes each text as UTF-8 to its own temp file in the app's cache dir and returns the paths
     * in argument order, so path i pairs with key i in upload().
     */
    private List<String> files(String... texts) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String text : texts) {
            File f = File.createTempFile("upload", ".txt", RuntimeEnvironment.getApplication().getCacheDir());
            Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
            paths.add(f.getPath());
        }
        return paths;
    }

    /**
     * Builds the descriptor that upload() takes, e.g.
     * {"factory":"kodo","token":"...","bucket":"media"}. The bucket is fixed to the one the tests
     * read back from.
     */
    private static String token(String factory, String token) throws Exception {
        return new JSONObject().put("factory", factory).put("token", token).put("bucket", "media").toString();
    }

    private String next() throws InterruptedException {
        // Polls up to 1000 rounds, each idling the main looper and then sleeping 20 ms, so a
        // callback has about 20 s to arrive. Callbacks posted to the main thread run only during
        // idle().
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Returns null if the wait ran out, which the assertion reports as "no answer". Each call
        // consumes exactly one event.
        String e = events.poll();
        assertTrue("no answer", e != null);
        return e;
    }

    @Test
    public void aKodoTokenSendsTheFilesThroughQiniu() throws Exception {
        UploadManager.getInstance(RuntimeEnvironment.getApplication()).upload(token("kodo", ObjectStorageServer.issueQiniuToken("media")),
                files("first answer", "second answer"), new ArrayList<>(Arrays.asList("rec/q1.txt", "rec/q2.txt")), callback);
        // Two files and two keys must give a single onSuccess whose count is the number of files.
        assertEquals("success 2", next());
        assertEquals("first answer", ObjectStorageServer.object("media", "rec/q1.txt"));
        assertEquals("second answer", ObjectStorageServer.object("media", "rec/q2.txt"));
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void aRefusedOrUnknownTokenFails() throws Exception {
        // Swaps the token's first colon-delimited middle field for another value, so the token
        // keeps its shape but the server no longer accepts it.
        String forged = ObjectStorageServer.issueQiniuToken("media").replaceFirst(":[^:]*:", ":c2lnbmF0dXJl:");
        UploadManager.getInstance(RuntimeEnvironment.getApplication()).upload(token("kodo", forged),
                files("x"), new ArrayList<>(Arrays.asList("rec/q3.txt")), callback);
        // The server's 401 surfaces through onFail with its code and message, and nothing is
        // stored under the key.
        assertEquals("fail 401 bad token", next());
        assertNull(ObjectStorageServer.object("media", "rec/q3.txt"));

        // "cos" is a factory name the manager does not handle. Only the code -1 is checked; the
        // message may be anything.
        UploadManager.getInstance(RuntimeEnvironment.getApplication()).upload(token("cos", "t"),
                files("y"), new ArrayList<>(Arrays.asList("rec/q4.txt")), callback);
        assertTrue(next().startsWith("fail -1 "));
    }
}
