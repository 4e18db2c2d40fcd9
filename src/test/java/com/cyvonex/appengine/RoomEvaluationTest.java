package com.cyvonex.appengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonex.dinotv.roomkit.AEKitRoomActivity;
import com.example.iscp.IscpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import app.config3.EvaluateConfig;

/**
 * An evaluation the room's page starts and stops (aispeecheva config, start, stop as bridge calls): the
 * microphone's audio reaches the ISCP server stand-in and is scored; the result waits for the recording's
 * upload, which stops at its token call (a path the code hides), so the page hears the upload's error.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEvaluationTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        EvaluateConfig.appId = null;
    }

    private static String lastScript(AEKitRoomActivity room) {
        return String.valueOf(shadowOf(room.bridge.webView).getLastEvaluatedJavascript());
    }

    private static String speech(String action, JSONObject data) throws Exception {
        return RoomTestSupport.callNative("AERoomKit", "aispeecheva",
                new JSONObject().put("action", action).put("data", data).toString(), 1);
    }

    @Test
    public void thePagesEvaluationEndsInTheRecordingsFailedUpload() throws Exception {
        IscpServer.start();
        // a microphone hearing a tone, at its own pace (0.1 s of audio every 0.05 s)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) (8000 * Math.sin(i / 10.0));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(size / 64);
                } catch (InterruptedException e) {
                    return -3;
                }
                return size;
            }
        });
        AEKitRoomActivity room = RoomTestSupport.open("").get();
        RoomTestSupport.page(room.bridge, speech("config", new JSONObject().put("cfgInfo", new JSONObject().put("appId", "room-app"))));
        RoomTestSupport.page(room.bridge, speech("start", new JSONObject().put("reftest", "{\"text\":\"good morning\"}").put("type", "1")));
        RoomTestSupport.await(() -> lastScript(room).contains("\\\"action\\\":\\\"start\\\""));
        Thread.sleep(600);
        RoomTestSupport.page(room.bridge, speech("stop", new JSONObject()));
        String answer = null;
        for (int i = 0; i < 1500 && answer == null; i++) { // each task of the main looper in turn: volumes follow the end
            Thread.sleep(20);
            while (answer == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (lastScript(room).contains("\\\"action\\\":\\\"error\\\"")) answer = lastScript(room);
            }
        }
        assertNotNull("no error", answer);
        JSONObject error = RoomTestSupport.message(answer).getJSONObject("data").getJSONObject("data");
        assertEquals(-1000, error.getInt("errorcode"));
    }
}
