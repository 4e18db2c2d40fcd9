package app.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.example.apm.ApmServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.analytics.ApmTracker;
import app.apm.report.ApmInitializer;
import app.apm.report.ApmReporter;
import app.apm.report.EventMessage;
import app.apm.util.DeviceUtils;
import cn.com.cyvonex.nymph.NymphRepositories;

/**
 * The APM upload: the Application's APM start sets up the log store and its report; a full store file
 * goes to the collector, which takes its records, and the file is deleted. The native store's part
 * (writing the records it is given into a file and saying the file is full) is played here.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmUploadTest {

    @BeforeClass
    public static void startServer() {
        ApmServer.start();
    }

    @Test
    public void aFullStoreFileIsUploadedToTheCollectorAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject payload = new JSONObject().put("type", "apm_upload_test");
        String record = new EventMessage(ApmReporter.getInstance(), "apm_upload_test", EventType.other, payload,
                app, null, ApmTracker.createConfig("1001")).toString();
        File full = new File(app.getFilesDir(), "apm_0.log");
        Files.write(full.toPath(), (record + "\n").getBytes(StandardCharsets.UTF_8));

        NymphRepositories.getApmInstance().mWrapperListener.onFull(full.getPath(), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100 && full.exists(); i++) Thread.sleep(100);

        assertFalse("deleted once the collector took it", full.exists());
        JsonArray records = ApmServer.records();
        JsonObject taken = null;
        for (int i = 0; i < records.size(); i++) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (r.getAsJsonObject("content").get("type").getAsString().equals("apm_upload_test")) taken = r;
        }
        assertEquals("other", taken.get("event").getAsString());
        assertEquals(ApmInitializer.reportConfig.vTraceOnlyKey, taken.get("@key").getAsString());
        assertEquals("SampleApp/" + DeviceUtils.getAppVersion(app) + "(Android;" + Build.VERSION.RELEASE + ")",
                taken.get("@agent").getAsString());
    }
}
