package app.milelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.example.preload.PreloadServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.milelia.preload.ConfigDataCallback;
import app.milelia.preload.PlatformDataCallback;
import cn.com.cyvonex.libs.milelia.MileLia;
import cn.com.cyvonex.libs.milelia.config.ConfigContract;
import cn.com.cyvonex.libs.milelia.config.PlatformBean;
import cn.com.cyvonex.libs.milelia.config.PlatformContract;
import cn.com.cyvonex.libs.milelia.filemanager.DownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.milelia.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.milelia.filemanager.DownloadService;
import cn.com.cyvonex.libs.milelia.webview.MileLiaWebView;
import cn.com.cyvonex.libs.milelia.webview.MileLiaWebViewClient;
import milelia.router.ModuleEntry;
import milelia.router.RouterDbHelper;
import milelia.router.RouterEntry;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * The offline packages: the whitelist MileLia asks for when the Application starts, and a package
 * asked for by MileLia.start, downloaded and unzipped by DownloadService into the route table, then
 * served to a MileLia web view instead of the network.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackageTest {

    /** Before the Application is created: MileLia asks for the whitelist in onCreate. */
    @BeforeClass
    public static void startServer() {
        // The server has to be up before the Application exists, since the whitelist request is
        // made in onCreate.
        PreloadServer.start();
        // A regex: escaped dots match literal dots, so only page.example/demo/ URLs fall inside
        // it.
        PreloadServer.setWhiteList("https://page\\.example/demo/.*");
        // The demo package at version 3 holds index.html and is reached under /demo/, as the later
        // assertions read it.
        PreloadServer.addPackage("demo", "3", "/demo/", Map.of("index.html", "<html>offline</html>"));
        PreloadServer.addPackage("quiz", "1", "/quiz/", Map.of("q.js", "var q = 1;"));
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Up to 600 rounds of 50 ms, about 30 seconds, idling the main looper each round before the
     * final assertion.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** MileLia.start's platform answer asks DownloadService for the package; the service is run here. */
    private Intent startAndTakeDownload(String projectId) throws InterruptedException {
        MileLia.getInstance().start(projectId, "1.0.0");
        // peek leaves the intent queued until getNextStartedService takes it on the next line.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        return shadowOf(app).getNextStartedService();
    }

    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void packageIsDownloadedIntoTheRouteTableAndServedToThePage() throws Exception {
        // The whitelist arrives asynchronously after start-up, so the test waits for it before
        // reading it.
        await(() -> !MileLia.getInstance().getWhiteList().isEmpty());
        assertEquals("https://page\\.example/demo/.*", MileLia.getInstance().getWhiteList().get(0));

        Intent download = startAndTakeDownload("demo");
        // handleIntent runs the service's work on the test thread, so the files exist once it
        // returns.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();

        File page = new File(app.getFilesDir(), "milelia/demo/milelia_offline/3/index.html");
        assertTrue(page.exists());
        assertEquals("3", MileLia.getInstance().getVersion("demo"));
        assertEquals("file://" + page.getPath(), MileLia.convertToLocal("/demo/index.html"));

        MileLiaWebView view = new MileLiaWebView(app);
        MileLiaWebViewClient client = new MileLiaWebViewClient();
        // The query string does not stop the match; the page comes from disk and counts as one
        // hit.
        WebResourceResponse hit = client.shouldInterceptRequest(view, get("https://page.example/demo/index.html?x=1"));
        assertEquals("text/html", hit.getMimeType());
        assertEquals("<html>offline</html>", new String(hit.getData().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(1, client.hitCount);
        // outside the whitelist: left to the network
        assertNull(client.shouldInterceptRequest(view, get("https://other.example/demo/index.html")));
        // A URL outside the whitelist is not counted as a miss either.
        assertEquals(0, client.missCount);
    }

    @Test
    public void badPackagesAreReportedAndLeaveTheRouteTableAlone() throws Exception {
        List<String> errors = recordErrors();
        String zip = "https://mobile.preload-service.example/files/quiz/1.zip";
        DownloadEntry wrongMd5 = new DownloadEntry("quiz", "quiz.zip", zip, "1", false, "00000000000000000000000000000000");
        runDownload(wrongMd5);
        // Only the checksum error is reported; nothing is unpacked and the version stays at "0".
        assertEquals(List.of("md5 " + zip), errors);
        assertFalse(new File(app.getFilesDir(), "milelia/quiz/milelia_offline/1/q.js").exists());
        assertEquals("0", MileLia.getInstance().getVersion("quiz"));

        // a module already at the version offered is not downloaded again; names leaving the folder are refused
        Robolectric.buildIntentService(DownloadService.class, startAndTakeDownload("quiz")).create().handleIntent();
        // After a normal start the quiz module stands at version 1.
        assertEquals("1", MileLia.getInstance().getVersion("quiz"));
        errors.clear();
        // The entry is at the version already held, so it is skipped before any checksum step and
        // no error is reported.
        runDownload(new DownloadEntry("quiz", "quiz.zip", zip, "1", false, "ab"));
        // A project id that climbs out of the folder is refused, also without any error being
        // reported.
        runDownload(new DownloadEntry("../quiz", "quiz.zip", zip, "2", false, "ab"));
        assertEquals(List.of(), errors);
    }

    @Test
    public void routeTablesStoredByAnOlderVersionAreThereAfterTheUpdate() {
        // Creating at version 2 and reopening at 3 runs the upgrade path; a query on a missing
        // table or column would throw.
        new RouterDbHelper(app, "routes_before_update", null, 2).getWritableDatabase().close();
        SQLiteDatabase db = new RouterDbHelper(app, "routes_before_update", null, 3).getWritableDatabase();
        db.query(RouterEntry.TABLE_NAME, RouterEntry.COLUMNS, null, null, null, null, null).close();
        db.query(ModuleEntry.TABLE_NAME, ModuleEntry.COLUMNS, null, null, null, null, null).close();
    }

    @Test
    public void aPackageMissingOnTheServerIsReportedAsADownloadError() {
        List<String> errors = recordErrors();
        String zip = "https://mobile.preload-service.example/files/quiz/9.zip";
        // The server has no version 9, so only a download error is reported.
        runDownload(new DownloadEntry("quiz", "quiz.zip", zip, "9", false, "00000000000000000000000000000000"));
        assertEquals(List.of("download " + zip), errors);
    }

    @Test
    public void anAnswerWithoutDataOrWhoseBodyBreaksIsReportedAsAFailure() {
        List<String> failed = new ArrayList<>();
        new ConfigDataCallback(new ConfigContract() {
            public void getConfigDataFailed(String msg) { failed.add("config"); }
            public void getConfigDataSuccess(ArrayList array) { }
        }).onResponse(null, answer(ResponseBody.create("{\"code\":0}", null)));
        new PlatformDataCallback(new PlatformContract() {
            public void getPlatformDataFailed(String msg) { failed.add("platform " + msg); }
            public void getPlatformDataSuccess(PlatformBean platformBean) { }
        }).onResponse(null, answer(new ResponseBody() {
            public MediaType contentType() { return null; }
            public long contentLength() { return -1; }
            public BufferedSource source() {
                return Okio.buffer(new Source() {
                    public long read(Buffer sink, long byteCount) throws IOException { throw new IOException("reset"); }
                    public Timeout timeout() { return Timeout.NONE; }
                    public void close() { }
                });
            }
        }));
        assertEquals(List.of("config", "platform reset"), failed);
    }

    private static Response answer(ResponseBody body) {
        // The builder needs a request, protocol, code and message; the URL only fills that slot.
        return new Response.Builder().request(new Request.Builder().url("https://mobile.preload-service.example/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(body).build();
    }

    private static List<String> recordErrors() {
        List<String> errors = new ArrayList<>();
        // This replaces the monitor on the singleton, so later errors go to the list returned by
        // the latest call.
        MileLia.getInstance().setDownloadAndReleaseMonitor(new DownloadAndReleaseMonitor() {
            public void onBsPathError(String url) { errors.add("patch " + url); }
            public void onUnZipFileError(String url) { errors.add("unzip " + url); }
            public void onMD5CheckError(String url, String md5) { errors.add("md5 " + url); }
            public void onDownloadError(String url) { errors.add("download " + url); }
            public void onRouterConfigFileNoExist(String url) { errors.add("config " + url); }
        });
        return errors;
    }

    private void runDownload(DownloadEntry entry) {
        // The entry is passed as the DownloadService.EXTRA_DOWNLOAD_ENTRY extra, bypassing
        // MileLia.start and the platform.
        Intent intent = new Intent(app, DownloadService.class).putExtra(DownloadService.EXTRA_DOWNLOAD_ENTRY, entry);
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
    }
}
