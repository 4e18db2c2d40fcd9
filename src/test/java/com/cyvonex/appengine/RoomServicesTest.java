/*
 * Exercises the room page's native services on a room opened through its route: each test sends
 * callNative bridge URLs with page and reads the answering script with last and message. openRoom
 * starts RoomFileServer, which answers the room-cdn URLs the tests use, and switches the effects
 * flag on in remote config before the room is built. Downloads and players finish off the page
 * call, so their answers are polled with await rather than read right after page returns. The
 * media tests share callback id 3 through media.
 */
package com.cyvonex.appengine;

import static com.cyvonex.appengine.RoomTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.dinotv.roomkit.AEKitRoomActivity;
import com.cyvonex.appengine.mediaservice.AEMediaPlayer;
import com.cyvonex.sdk.yuvplayer.views.GlVideoView;
import com.example.room.RoomFileServer;
import com.taobao.orange.OrangeConfig;

import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import android.widget.RelativeLayout;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room page's services, each reached by bridge URLs as the page sends them, on the room opened by its route. */
@RunWith(RobolectricTestRunner.class)
public class RoomServicesTest {
    /**
     * Opened anew before each test, so no test sees another's players or placed views.
     */
    private AEKitRoomActivity room;

    @Before
    public void openRoom() {
        RoomFileServer.start();
        Map<String, String> effects = new HashMap<>();
        effects.put("stopen", "true");
        // Updated before open builds the room; the effects test expects the effect engine to be
        // on.
        OrangeConfig.getInstance().updateConfigs("shangtang_config", effects);
        room = open("").get();
    }

    private String last() {
        return shadowOf(room.bridge.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aFileThePageAsksForIsDownloadedAndItsPathAnswered() throws Exception {
        // Files are registered on the server before the page asks for them.
        RoomFileServer.put("/files/notes.txt", "hello room".getBytes());
        page(room.bridge, callNative("AERoomKit", "downloadFile",
                "{\"urls\":[\"http://room-cdn.example/files/notes.txt\"]}", 1));
        await(() -> last() != null && last().contains("downloadFileCallback"));
        // data is itself a JSON string holding an array with one entry per requested URL.
        JSONObject answer = new JSONArray(message(last()).getString("data")).getJSONObject(0);
        assertEquals("http://room-cdn.example/files/notes.txt", answer.getString("fileUrl"));
        // nativePath names a local file whose bytes match what the server was given.
        assertEquals("hello room", new String(Files.readAllBytes(Paths.get(answer.getString("nativePath")))));

        // a file the host does not have: the page is told the URL and why
        page(room.bridge, callNative("AERoomKit", "downloadFile",
                "{\"urls\":[\"http://room-cdn.example/files/missing.txt\"]}", 2));
        await(() -> last().contains("missing.txt"));
        answer = new JSONArray(message(last()).getString("data")).getJSONObject(0);
        assertEquals("http://room-cdn.example/files/missing.txt", answer.getString("url"));
        assertTrue(answer.has("msg"));
    }

    /**
     * The data object of the last message, parsed anew on each call.
     */
    private JSONObject lastData() throws Exception {
        return message(last()).getJSONObject("data");
    }

    /**
     * Wraps content as a mediaCtrl callNative with callback 3 and returns the last script.
     */
    private String media(String json) {
        return page(room.bridge, callNative("AERoomKit", "mediaCtrl", json, 3));
    }

    @Test
    public void aMediaThePageAsksForPlaysAndReportsItsStatusAndProgress() throws Exception {
        String url = "http://room-cdn.example/audio/lesson.wav";
        media("{\"action\":\"play\",\"uid\":\"m1\",\"url\":\"" + url + "\"}");
        await(() -> last().contains("mediaProgress")); // playing, then its progress each second
        // One second of main-looper time brings progress to 0.5, half of the two second clip
        // asserted below.
        play(Duration.ofMillis(1000));
        await(() -> {
            try {
                return lastData().optDouble("progress") >= 0.5;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(2.0, lastData().getDouble("duration"), 0.01);
        assertEquals(url, lastData().getString("url"));

        media("{\"action\":\"pause\",\"uid\":\"m1\"}");
        // Pause is answered within the page call itself with status 4.
        assertEquals(4, lastData().getInt("status"));
        media("{\"action\":\"resume\",\"uid\":\"m1\"}");
        // 1.1 s more covers the remaining second, so the clip reaches its end.
        play(Duration.ofMillis(1100));
        await(() -> last().contains("\\\"status\\\":5")); // played to its end

        // an action the service does not know, and content that is no JSON, answer nothing
        String before = last();
        media("{\"action\":\"rewind\",\"uid\":\"m1\"}");
        media("play");
        // assertSame holds because the web view ran no new script, leaving the very same string as
        // last.
        assertSame(before, last());
    }

    @Test
    public void aMediaTheHostDoesNotHaveReportsAnError() throws Exception {
        media("{\"action\":\"play\",\"uid\":\"m2\",\"url\":\"http://room-cdn.example/audio/none.wav\"}");
        // The status is matched inside the escaped JSON of the script, hence the backslashes.
        await(() -> last().contains("\\\"status\\\":6"));
    }

    /**
     * One viewPosition entry: a 160 by 90 view at the origin, status 1, with the given uid, type
     * and zIndex.
     */
    private static String position(String uid, int type, int zIndex) {
        return "{\"uid\":\"" + uid + "\",\"status\":1,\"type\":" + type + ",\"zIndex\":" + zIndex
                + ",\"originX\":0,\"originY\":0,\"viewWidth\":160,\"viewHeight\":90,\"borderRadius\":0}";
    }

    @Test
    public void theViewsThePagePlacesAreMadeByTheirServicesAndEffectsAnswer() throws Exception {
        // the RTC service names the student's own stream when the classroom starts
        Map<String, Object> user = new HashMap<>();
        user.put("mid", "s1");
        // Names s1 as the student's own stream, so the s1 entry of type 3 becomes the video view.
        room.controller.innerInvokeServiceWithMethod("setUserId", user, null);
        page(room.bridge, callNative("AERoomKit", "viewPosition", "{\"viewPosition\":[" + position("m1", 1, 1) + ","
                + position("s1", 3, 2) + "]}", 5));
        // The root's third child is the layer with the web view at index 0; the placed views
        // follow in the listed order, which here is also rising zIndex.
        RelativeLayout layer = (RelativeLayout) room.getRootView().getChildAt(2);
        assertEquals(3, layer.getChildCount());
        assertSame(room.bridge.webView, layer.getChildAt(0));
        assertTrue(layer.getChildAt(1) instanceof AEMediaPlayer);
        assertTrue(layer.getChildAt(2) instanceof GlVideoView);

        // the effect engine runs on the student's view (remote config shangtang_config/stopen is on)
        page(room.bridge, callNative("AERoomKit", "arEngineCtrl", "{\"action\":\"faceDetect\",\"status\":1}", 6));
        JSONObject answer = message(last());
        assertEquals("arEngineCtrlCallback", answer.getString("method"));
        assertEquals("faceDetect", answer.getJSONObject("data").getString("action"));
        assertEquals(0, answer.getJSONObject("data").getInt("count"));

        // availableService answers with the list of services the page may call, and arEngineCtrl
        // is among them.
        page(room.bridge, "hyper://AERoomKit/callNative?type=availableService&content=%7B%7D#7");
        assertTrue(message(last()).getJSONObject("data").getJSONArray("services").toString().contains("arEngineCtrl"));
    }

    @Test
    public void aSoundGroupThePageMixesIsDownloadedAndPlayedThroughTheRtcEngine() throws Exception {
        // the page joins its classroom first (the RTC service's part)
        page(room.bridge, "hyper://AERoomKit/callNative?type=createEngine&content=" + encode("{\"roomtype\":1}") + "#9");
        // Each classroom step uses callback 9 and they are sent in order: create, register, set
        // host, init, start.
        page(room.bridge, "hyper://AERoomKit/callNative?type=registerReceiveFromNative#9");
        page(room.bridge, "hyper://AERoomKit/callNative?type=setHostAddress&content=rtc.classroom.example#9");
        page(room.bridge, "hyper://AERoomKit/callNative?type=initClassroom&content=" + encode("{\"classId\":7}") + "#9");
        page(room.bridge, "hyper://AERoomKit/callNative?type=startClassroom&content=" + encode("{\"classId\":7}") + "#9");
        // The content nests JSON twice: data is a JSON string, and inside it urls is again a JSON
        // string holding an array, hence the layers of escaped backslashes.
        page(room.bridge, callNative("AERoomKit", "remixplay", "{\"action\":5,\"data\":\"{\\\"gid\\\":1,"
                + "\\\"urls\\\":\\\"[\\\\\\\"http://room-cdn.example/audio/lesson.wav\\\\\\\"]\\\"}\"}", 8));
        await(() -> last().contains("remixplayCallback"));
        JSONObject status = message(last()).getJSONObject("data");
        assertEquals("audioEffectStatus", status.getString("event"));
        // Status 0 carries gid 1, the group named in the request.
        assertEquals(0, status.getInt("status"));
        assertEquals(1, status.getInt("gid"));
    }
}
