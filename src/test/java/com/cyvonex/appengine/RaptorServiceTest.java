/*
 * Checks the room's RTC path from the page's bridge URLs down to RaptorEngine and back. Each test
 * opens the room screen through RoomTestSupport, sends callNative commands with page(), and reads
 * the script the web view last evaluated as the engine's answer. The shared engine singleton has
 * its api cleared before each test, and the student id is set, so the state a test sees comes from
 * that room opening. Most tests first run joinClassroom, whose commands go in a fixed order:
 * create the engine, register for answers, set a host, then init and start the classroom. Other
 * tests reach into the controller's services, the engine's fields and its callback to check state
 * the page never sees.
 */
package com.cyvonex.appengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cyvonex.appengine.RoomTestSupport.encode;
import static com.cyvonex.appengine.RoomTestSupport.idle;
import static com.cyvonex.appengine.RoomTestSupport.message;
import static com.cyvonex.appengine.RoomTestSupport.open;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.controller.AEController;
import com.cyvonex.appengine.raptorservice.AERaptorService;
import com.cyvonex.appengine.speechservice.AESpeechService;
import com.cyvonex.appengine.videoservice.AEVideoService;
import com.cyvonex.dinotv.roomkit.AEKitRoomActivity;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.seminole.AppType;
import com.cyvonex.seminole.ISAudioFrame;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.raptor.RaptorEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The room's RTC service in the room opened by its route; the page's part is played as bridge URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class RaptorServiceTest {
    private AEKitRoomActivity room;
    private WebView web;
    /**
     * The engine is a process-wide singleton, cast to RaptorEngine so the tests can read its
     * seminoleApi, interruptDetector and seminoleCallBack fields.
     */
    private final RaptorEngine engine = (RaptorEngine) RaptorEngine.getInstance();

    @Before
    public void openRoom() {
        // Clears any api an earlier test left on the singleton, so each test starts with no engine
        // until the page sends createEngine.
        RaptorEngine.setSeminoleApi(engine, null);
        // The local user's id; the video preview check below expects this value.
        AEAccount.StudentId = "2001";
        room = open("").get();
        // Kept so a test can compare the last evaluated script before and after a command that
        // should answer nothing.
        web = room.bridge.webView;
    }

    /** The page sends callNative with this command; returns the last message the page got, if any. */
    private JSONObject page(String type, String content) throws Exception {
        // Content carries JSON, so it is URL-encoded. With null content the URL has no content
        // parameter at all, which is how registerReceiveFromNative and getVersion are sent.
        String script = RoomTestSupport.page(room.bridge, "hyper://AERoomKit/callNative?type=" + type
                + (content == null ? "" : "&content=" + encode(content)) + "#1");
        return script == null ? null : message(script);
    }

    /** The engine's answer the page got last: the raptor bridge's JSON, checked for its method. */
    private JSONObject answer(JSONObject message, String method) throws Exception {
        // The outer message names the module and the callback method, and its data repeats the
        // method. The payload is data's own "data" field, which may itself be a JSON string that
        // callers parse again.
        assertEquals("AERoomKit", message.getString("module"));
        assertEquals(method, message.getString("method"));
        JSONObject data = message.getJSONObject("data");
        assertEquals(method, data.getString("method"));
        return data;
    }

    private void joinClassroom() throws Exception {
        // These four commands must precede startClassroom. The error test shows that without
        // setHostAddress both init and start answer with ERROR states instead of
        // START_CLASSROOM_END.
        page("createEngine", "{\"roomtype\":1}");
        page("registerReceiveFromNative", null);
        page("setHostAddress", "rtc.classroom.example");
        page("initClassroom", "{\"classId\":7}");
        assertEquals("VK_CLASSROOM_STATE_START_CLASSROOM_END",
                answer(page("startClassroom", "{\"classId\":7}"), "classroomStateCallback").getString("data"));
    }

    @Test
    public void thePageJoinsTheClassroomAndTheEngineAnswersItsCommands() throws Exception {
        joinClassroom();
        // the route named no app type: the engine is the parent app's
        assertEquals(AppType.APP_PARENT, engine.seminoleApi.appType);
        // the local stream is shown in the student's view
        assertEquals("2001", ((AEVideoService) room.controller.videoCallback).mPreviewUid);

        // micCtrl's payload is a JSON string inside data. Inside the classroom it reports OPEN_MIC
        // with code 0; compare code 2 for cameraCtrl outside the classroom.
        JSONObject mic = new JSONObject(answer(page("micCtrl", "{\"action\":\"openMic\"}"), "micCtrlResponseCallback").getString("data"));
        assertEquals("OPEN_MIC", mic.getString("type"));
        assertEquals(0, mic.getInt("code"));
        assertEquals("2.3.9.43", answer(page("getVersion", null), "getVersionCallback").getString("data"));
    }

    @Test
    public void quitRoomLeavesTheClassroomDestroysTheEngineAndClosesTheRoom() throws Exception {
        joinClassroom();
        // After quitRoom the engine's api and interrupt detector are both null and the activity is
        // finishing.
        page("quitRoom", "{}");
        assertTrue(room.isFinishing());
        assertNull(engine.seminoleApi);
        assertNull(engine.interruptDetector);
    }

    @Test
    public void aRoomWhosePageMadeNoEngineStillCloses() throws Exception {
        // With no createEngine there is no engine to destroy, but quitRoom must still finish the
        // activity.
        page("quitRoom", "{}");
        assertTrue(room.isFinishing());
    }

    @Test
    public void theMixServicesMicAndSpeakerCallsGetTheirResponses() throws Exception {
        joinClassroom();
        // Only the path is checked: it must come back in the progress event, so three bytes of
        // content are enough.
        File music = File.createTempFile("music", ".mp3");
        Files.write(music.toPath(), new byte[]{1, 2, 3});
        // the engine answers startMixing, then its end; the mix service tells the page the progress
        JSONObject progress = page("remixplay", new JSONObject().put("action", 1)
                .put("data", new JSONObject().put("path", music.getPath()).toString()).toString());
        // Action 1 passes the path inside data as a JSON string, so data is encoded twice. The
        // answer's method carries the module prefix "AERoomKit/", unlike the messages answer()
        // checks.
        assertEquals("AERoomKit/remixplayCallback", progress.getString("method"));
        assertEquals("updateBackgrounAudioProgress", progress.getJSONObject("data").getString("event"));
        assertEquals(music.getPath(), progress.getJSONObject("data").getString("path"));

        // a short effect of one clip: played, then its end, which the mix service reports for its group
        JSONObject effect = page("remixplay", new JSONObject().put("action", 5)
                .put("data", new JSONObject().put("gid", 3).put("paths", "[\"" + music.getPath() + "\"]").toString()).toString());
        // Action 5 passes a group id and a JSON array of paths as a string; the status event
        // carries the same gid back, 3 here.
        assertEquals("AERoomKit/remixplayCallback", effect.getString("method"));
        assertEquals("audioEffectStatus", effect.getJSONObject("data").getString("event"));
        assertEquals(3, effect.getJSONObject("data").getInt("gid"));
    }

    @Test
    public void withoutAnEngineCommandsAreDroppedAndOutsideTheClassroomTheEngineAnswersWithItsErrorCode() throws Exception {
        // With no engine, micCtrl must not produce a script, so the last evaluated script stays
        // equal to the one read before the call.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        page("micCtrl", "{\"action\":\"openMic\"}");
        assertEquals(before, shadowOf(web).getLastEvaluatedJavascript());

        page("createEngine", "{\"roomtype\":1}");
        page("registerReceiveFromNative", null);
        // no host address: the classroom can be neither set up nor started
        assertEquals("VK_CLASSROOM_STATE_INIT_CLASSROOM_ERROR",
                answer(page("initClassroom", "{\"classId\":7}"), "classroomStateCallback").getString("data"));
        assertEquals("VK_CLASSROOM_STATE_START_CLASSROOM_ERROR",
                answer(page("startClassroom", "{\"classId\":7}"), "classroomStateCallback").getString("data"));
        // Outside a started classroom, cameraCtrl still answers, but its data string reports code
        // 2.
        JSONObject camera = answer(page("cameraCtrl", "{\"action\":\"openCamera\"}"), "cameraCtrlResponseCallback");
        assertEquals(2, new JSONObject(camera.getString("data")).getInt("code"));

        // a command the raptor bridge does not know reaches neither the engine nor the page
        before = shadowOf(web).getLastEvaluatedJavascript();
        // A type the raptor bridge does not map changes nothing the page sees.
        page("openDoor", "{}");
        assertEquals(before, shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void callbacksRemovedWhileNoBindServiceIsThereAreNotHandedToTheNextOne() {
        // Removes the bind service and both callback services, then adds the bind service back.
        // Callbacks stored for the removed services must not be handed over, so both of its
        // callback fields stay null.
        AEController controller = room.controller;
        AERaptorService raptor = (AERaptorService) controller.bindService;
        controller.removeService(raptor);
        controller.removeService((AESpeechService) controller.audioCallback);
        controller.removeService((AEVideoService) controller.videoCallback);
        controller.addService(raptor);
        assertNull(raptor.audioCallback);
        assertNull(raptor.videoCallback);
    }

    /** An audio frame the app sends into the engine, which the stand-in gives back as the local stream. */
    private static void sendAudio(int volume) {
        // Four sample bytes, 0 to 3; the content is not checked, only the frame's volume and the
        // count of PCM entries.
        ArrayList<Byte> buffer = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            buffer.add((byte) i);
        }
        // The fourth argument is the volume that later appears under "volum" in the page's
        // audioDataCallback. idle() then runs the callbacks the engine posted.
        RaptorEngine.getInstance().sendAudioFrame(new ISAudioFrame(16000, 1, 2, volume, buffer));
        idle();
    }

    @Test
    public void theEnginesVolumeReachesThePageAndItsPcmTheSpeechServiceWhileAnEvaluationRuns() throws Exception {
        joinClassroom();
        AESpeechService speech = (AESpeechService) room.controller.audioCallback;
        // A volume command with an interval turns on volume reports. After one frame, the last
        // script reports uid "preview" with that frame's volume, 41.
        page("volume", "{\"volumeUpdateInterval\":1000}");
        sendAudio(41);
        JSONObject report = message(shadowOf(web).getLastEvaluatedJavascript());
        assertEquals("AERoomKit/audioDataCallback", report.getString("method"));
        assertEquals("preview", report.getJSONObject("data").getString("uid"));
        assertEquals(41, report.getJSONObject("data").getInt("volum"));
        // Before any evaluation starts, the speech service has no PCM list at all: null, not an
        // empty list.
        assertNull(speech.pcmList);

        String start = new JSONObject().put("action", "start")
                .put("data", new JSONObject().put("reftest", "{\"text\":\"hello\"}").put("type", "1").toString()).toString();
        // A start with reftest text and type "1" makes the speech service collect each frame's
        // PCM: two frames give two entries.
        page("aispeecheva", start);
        sendAudio(42);
        sendAudio(43);
        assertEquals(2, speech.pcmList.size());
        // After stop, frames are no longer collected, so a third frame leaves the size at 2.
        page("aispeecheva", new JSONObject().put("action", "stop").put("data", "{}").toString());
        sendAudio(44);
        assertEquals(2, speech.pcmList.size());
    }

    @Test
    public void aRemoteVideoThatStopsIsReportedAfterThreeSeconds() throws Exception {
        joinClassroom();
        // The latch and the one-slot array carry the timeout out of the callback, which may run on
        // another thread.
        CountDownLatch timeout = new CountDownLatch(1);
        String[] who = new String[1];
        engine.registerVideoDataCallBack(new VideoDataCallBack() {
            public void onPriviewVideoFrame(String cid, byte[] data, int width, int height) {
            }

            public void onRemoteVideoFrame(String cid, byte[] data, int width, int height) {
            }

            public void onRemoteVideoTimeout(String uid, long noVideoTime) {
                who[0] = uid + " " + noVideoTime;
                timeout.countDown();
            }
        });
        // Feeds one remote frame straight into the engine's callback, which starts the interrupt
        // detector timing the "teacher" stream.
        engine.seminoleCallBack.onRemoteVideoFrame("teacher", new byte[4], 2, 2);
        // 2.5 s of looper time is short of the three-second limit, so no timeout is reported even
        // after waiting 1 s of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(timeout.await(1, TimeUnit.SECONDS));
        // Another 1.5 s makes 4 s in all, past the limit. The callback reports the uid and a
        // no-video time of 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(timeout.await(5, TimeUnit.SECONDS));
        assertEquals("teacher 3000", who[0]);
        // The detector stays in place after it reports; only quitRoom nulls it.
        assertNotNull(engine.interruptDetector);
    }
}
