/*
 * Each test starts the object-storage server and builds a new OssUploadWrapper whose callback
 * turns onFail and onSuccess into strings on a blocking queue. It then uploads temp files and
 * waits for the outcome through next(). Tokens come from ObjectStorageServer.issueToken for a
 * bucket, and AccessTokenModel pairs the token with that bucket and the endpoint. Files and object
 * keys are given as parallel lists, first file to first key, and outcomes are checked both through
 * the callback and by reading the stored objects back.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.storage.ObjectStorageServer;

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
import java.util.concurrent.TimeUnit;

import app.upload.oss.OssUploadWrapper;
import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;

/**
 * The OSS upload kit against the object-storage stand-in: files go up under their names with the STS
 * credentials of the token; a token the service does not take, or one that cannot be read, ends in onFail.
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    private static final String ENDPOINT = "http://oss-stage.example";
    /**
     * A blocking queue lets the test wait for a callback that may come from another thread.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    private OssUploadWrapper kit;

    @Before
    public void setUp() {
        ObjectStorageServer.start();
        kit = new OssUploadWrapper(RuntimeEnvironment.getApplication());
        // Progress updates are ignored; only the final outcome is recorded.
        kit.setCallback(new IUploadCallback() {
            @Override
            public void onFail(int code, String msg) {
                events.add("fail " + code + " " + msg);
            }

            @Override
            public void onSuccess(int count) {
                events.add("success " + count);
            }

            @Override
            public void updataProgress(int progress) {
            }
        });
    }

    /**
     * Writes each text as UTF-8 to a temp file in the cache dir and returns the paths in the order
     * given.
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

    private String next() throws InterruptedException {
        // Waits up to 20 s; a null from poll means no callback came, which fails the test.
        String e = events.poll(20, TimeUnit.SECONDS);
        assertTrue("no answer", e != null);
        return e;
    }

    @Test
    public void filesGoUpUnderTheirNames() throws Exception {
        String token = ObjectStorageServer.issueToken("media");
        kit.upload(new AccessTokenModel(token, "media", ENDPOINT), files("first answer", "second answer"),
                new ArrayList<>(Arrays.asList("rec/1.txt", "rec/2.txt")));
        // The count reported on success equals the number of files uploaded.
        assertEquals("success 2", next());
        assertEquals("first answer", ObjectStorageServer.object("media", "rec/1.txt"));
        assertEquals("second answer", ObjectStorageServer.object("media", "rec/2.txt"));
    }

    @Test
    public void aSecondUploadWithTheSameKitSucceedsToo() throws Exception {
        // The same token serves both uploads, so a first success leaves the kit able to upload
        // again.
        String token = ObjectStorageServer.issueToken("media");
        kit.upload(new AccessTokenModel(token, "media", ENDPOINT), files("a"), new ArrayList<>(Arrays.asList("rec/5.txt")));
        assertEquals("success 1", next());
        kit.upload(new AccessTokenModel(token, "media", ENDPOINT), files("b"), new ArrayList<>(Arrays.asList("rec/6.txt")));
        assertEquals("success 1", next());
    }

    @Test
    public void refusedOrUnreadableTokenFails() throws Exception {
        // The token is JSON with an accessKeySecret field; replacing its value makes the request's
        // signature fail the service's check.
        String forged = ObjectStorageServer.issueToken("media").replaceFirst("\"accessKeySecret\":\"[^\"]*\"", "\"accessKeySecret\":\"guess\"");
        kit.upload(new AccessTokenModel(forged, "media", ENDPOINT), files("x"), new ArrayList<>(Arrays.asList("rec/3.txt")));
        String e = next();
        // A refusal arrives as code -1, with the service's error code in the message.
        assertTrue(e, e.startsWith("fail -1 ") && e.contains("SignatureDoesNotMatch"));
        assertNull(ObjectStorageServer.object("media", "rec/3.txt"));

        // Rebuilds the kit and restarts the server; the earlier event has already been taken from
        // the queue by next().
        setUp(); // a kit that has not been given a token before
        // A token that cannot be read ends in onFail with code -1, the same code a refused token
        // gets.
        kit.upload(new AccessTokenModel("not a token", "media", ENDPOINT), files("y"), new ArrayList<>(Arrays.asList("rec/4.txt")));
        assertTrue(next().startsWith("fail -1 "));
    }
}
