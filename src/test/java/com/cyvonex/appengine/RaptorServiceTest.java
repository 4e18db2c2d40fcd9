package com.cyvonex.appengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AEWebBridge;
import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;
import com.cyvonex.appengine.module_controller.controller.AEController;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.raptorservice.AERaptorService;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.seminole.AppType;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISVideoFrame;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.raptor.RaptorEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The room's RTC service on the room's bridge and controller: the page's part is played as bridge
 * URLs, the other room services' part as the inner calls they make.
 */
@RunWith(RobolectricTestRunner.class)
public class RaptorServiceTest {
    private AEWebBridge bridge;
    private AEController controller;
    private AERaptorService raptor;
    /** What the room's other services are sent: inner method, then its data. */
    private final List<String> inner = new ArrayList<>();
    private final List<String> audio = new ArrayList<>();
    private final List<String> video = new ArrayList<>();

    /** Plays the part of the room's mix, speech and video services. */
    private class RoomServices implements AECommonService, AEInnerService, AEAudioFrameCallback, AEVideoFrameCallback {
        public void bindController(AEControllerInterface c) {
        }

        public Set<String> serviceNames() {
            return Collections.emptySet();
        }

        public void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback callback) {
        }

        public void release() {
        }

        public Set<String> innerServiceNames() {
            return new HashSet<>(Arrays.asList("onMicCtrlResponse", "onSpeakerCtrlResponse", "setUserId"));
        }

        public void innerServiceCallback(String method, Map<String, Object> params, AEInnerCallback callback) {
            inner.add(method + " " + (params.containsKey("data") ? params.get("data") : params.get("mid")));
        }

        public void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback) {
        }

        public void onRemoteAudioFrame(String uid, byte[] pcm) {
            audio.add(uid + " pcm " + pcm.length);
        }

        public void onRemoteAudioVolume(String uid, int volume) {
            audio.add(uid + " volume " + volume);
        }

        public void openVolume(String json) {
            audio.add("openVolume " + json);
        }

        public void onRemoteVideoFrame(String uid, byte[] yuv, int width, int height) {
            video.add("remote " + uid);
        }

        public void onPreViewVideoFrame(String uid, byte[] yuv, int width, int height) {
            video.add("preview " + uid + " " + width + "x" + height);
        }
    }

    @Before
    public void openRoom() {
        RaptorEngine.setSeminoleApi((RaptorEngine) RaptorEngine.getInstance(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout room = new RelativeLayout(activity);
        room.addView(new View(activity));
        room.addView(new View(activity));
        room.addView(new RelativeLayout(activity));
        activity.setContentView(room);
        bridge = new AEWebBridge(activity, room);
        controller = new AEController(bridge);
        raptor = new AERaptorService();
        RoomServices services = new RoomServices();
        raptor.setAudioCallback(services);
        raptor.setVideoCallback(services);
        controller.addService(raptor);
        controller.addService(services);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page sends callNative with this command; returns the message the page got last, if any. */
    private JSONObject page(String type, String content) throws Exception {
        String url = "hyper://AERoomKit/callNative?type=" + type
                + (content == null ? "" : "&content=" + URLEncoder.encode(content, "UTF-8")) + "#1";
        shadowOf(bridge.webView).getWebViewClient().shouldOverrideUrlLoading(bridge.webView, url);
        idle();
        String script = shadowOf(bridge.webView).getLastEvaluatedJavascript();
        return script == null ? null : message(script);
    }

    private static JSONObject message(String script) throws Exception {
        String prefix = "VKAppBridge.receiveFromNative('";
        String literal = script.substring(script.indexOf(prefix) + prefix.length(), script.lastIndexOf("')"));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            text.append(c == '\\' ? literal.charAt(++i) : c);
        }
        return new JSONObject(text.toString());
    }

    private void joinClassroom() throws Exception {
        page("createEngine", "{\"roomtype\":1}");
        page("registerReceiveFromNative", null);
        page("setHostAddress", "rtc.classroom.example");
        page("initClassroom", "{\"classId\":7}");
        JSONObject state = page("startClassroom", "{\"classId\":7}");
        assertEquals("AERoomKit", state.getString("module"));
        assertEquals("classroomStateCallback", state.getString("method"));
        assertEquals("VK_CLASSROOM_STATE_START_CLASSROOM_END", state.getJSONObject("data").getString("data"));
    }

    private void innerCall(String method, Object data, AEInnerCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        controller.innerInvokeServiceWithMethod(method, params, callback);
        idle();
    }

    @Test
    public void thePageJoinsTheClassroomAndTheEngineAnswersItsCommands() throws Exception {
        AEAccount.StudentId = "2001";
        joinClassroom();
        // the route named no app type: the engine is the parent app's
        assertEquals(AppType.APP_PARENT, ((RaptorEngine) RaptorEngine.getInstance()).seminoleApi.appType);
        // the local stream is the student's
        assertTrue(inner.toString(), inner.contains("setUserId 2001"));

        JSONObject mic = page("micCtrl", "{\"action\":\"openMic\"}").getJSONObject("data");
        assertEquals("micCtrlResponseCallback", mic.getString("method"));
        JSONObject response = new JSONObject(mic.getString("data"));
        assertEquals("OPEN_MIC", response.getString("type"));
        assertEquals(0, response.getInt("code"));

        JSONObject version = page("getVersion", null);
        assertEquals("getVersionCallback", version.getString("method"));
        assertEquals("2.3.9.43", version.getJSONObject("data").getString("data"));
    }

    @Test
    public void leavingTheRoomLeavesTheClassroomDestroysTheEngineAndAnswers() throws Exception {
        raptor.setApptype("2");
        joinClassroom();
        RaptorEngine engine = (RaptorEngine) RaptorEngine.getInstance();
        assertEquals(AppType.APP_STUDENT, engine.seminoleApi.appType);
        Map<String, String>[] answer = new Map[1];
        innerCall("inner_exitRoom", "nativeExit", new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> result) {
                answer[0] = result;
            }
        });
        assertEquals("true", answer[0].get("data"));
        assertNull(engine.seminoleApi);
        assertNull(engine.interruptDetector);

        // with no engine (the page never made one) the room is still let go
        answer[0] = null;
        innerCall("inner_exitRoom", "nativeExit", new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> result) {
                answer[0] = result;
            }
        });
        assertEquals("false", answer[0].get("data"));
    }

    @Test
    public void theMixServicesMicAndSpeakerCallsGetTheirResponses() throws Exception {
        joinClassroom();
        innerCall("micCtrl", "{\"action\":\"startMixing\",\"filePath\":\"/a.mp3\"}", null);
        innerCall("speakerCtrl", "{\"action\":\"playAudioEffect\",\"filePath\":\"/b.mp3\",\"callId\":4,\"status\":true}", null);
        assertEquals(4, inner.size() - 1);
        JSONObject started = new JSONObject(inner.get(1).substring("onMicCtrlResponse ".length()));
        assertEquals("START_MIXING", started.getString("type"));
        assertEquals("/a.mp3", started.getJSONObject("data").getString("filePath"));
        assertTrue(inner.get(2), inner.get(2).startsWith("onMicCtrlResponse ") && inner.get(2).contains("MIXING_FINISHED"));
        assertTrue(inner.get(3), inner.get(3).startsWith("onSpeakerCtrlResponse ") && inner.get(3).contains("PLAY_AUDIO_EFFECT"));
        assertTrue(inner.get(4), inner.get(4).contains("AUDIO_EFFECT_FINISHED") && inner.get(4).contains("\"callId\":4"));
    }

    @Test
    public void withoutAnEngineCommandsAreDroppedAndOutsideTheClassroomTheEngineAnswersWithItsErrorCode() throws Exception {
        assertNull(page("micCtrl", "{\"action\":\"openMic\"}"));
        innerCall("micCtrl", "{\"action\":\"startMixing\"}", null);
        assertTrue(inner.isEmpty());

        page("createEngine", "{\"roomtype\":1}");
        page("registerReceiveFromNative", null);
        // no host address: the classroom cannot be set up, nor started
        assertEquals("VK_CLASSROOM_STATE_INIT_CLASSROOM_ERROR",
                page("initClassroom", "{\"classId\":7}").getJSONObject("data").getString("data"));
        assertEquals("VK_CLASSROOM_STATE_START_CLASSROOM_ERROR",
                page("startClassroom", "{\"classId\":7}").getJSONObject("data").getString("data"));
        JSONObject camera = page("cameraCtrl", "{\"action\":\"openCamera\"}").getJSONObject("data");
        assertEquals("cameraCtrlResponseCallback", camera.getString("method"));
        assertEquals(2, new JSONObject(camera.getString("data")).getInt("code"));

        // a command the raptor bridge does not know reaches neither the engine nor the page
        String before = shadowOf(bridge.webView).getLastEvaluatedJavascript();
        page("quitRoom", "{}");
        assertEquals(before, shadowOf(bridge.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void theEnginesAudioReachesTheSpeechServiceOnlyWhileItAsksForPcmItsVideoTheVideoService() throws Exception {
        joinClassroom();
        page("volume", "{\"volumeUpdateInterval\":200}");
        assertEquals("openVolume {\"volumeUpdateInterval\":200}", audio.get(0));
        sendAudio(3);
        assertEquals(Arrays.asList("openVolume {\"volumeUpdateInterval\":200}", "preview volume 40"), audio);
        innerCall("switchPcm", true, null);
        sendAudio(3);
        assertEquals("preview pcm 3", audio.get(2));
        innerCall("switchPcm", false, null);
        sendAudio(5);
        assertEquals(3, audio.size());

        RaptorEngine.getInstance().sendVideoFrame(4, 2, 0, new ISVideoFrame(0, 0, 0, 0, new byte[12]));
        idle();
        assertEquals(Arrays.asList("preview preview 4x2"), video);
    }

    /** An audio frame the app sends into the engine (the stand-in loops it back as the local stream). */
    private static void sendAudio(int bytes) {
        ArrayList<Byte> buffer = new ArrayList<>();
        for (int i = 0; i < bytes; i++) {
            buffer.add((byte) i);
        }
        RaptorEngine.getInstance().sendAudioFrame(new ISAudioFrame(16000, 1, 2, 40, buffer));
        idle();
    }

    @Test
    public void aRemoteVideoThatStopsIsReportedAfterThreeSeconds() throws Exception {
        joinClassroom();
        CountDownLatch timeout = new CountDownLatch(1);
        String[] who = new String[1];
        RaptorEngine engine = (RaptorEngine) RaptorEngine.getInstance();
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
        engine.seminoleCallBack.onRemoteVideoFrame("teacher", new byte[4], 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(timeout.await(1, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(timeout.await(5, TimeUnit.SECONDS));
        assertEquals("teacher 3000", who[0]);
        assertNotNull(engine.interruptDetector);
    }
}
