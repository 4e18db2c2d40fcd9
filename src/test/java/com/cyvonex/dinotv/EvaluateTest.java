/*
 * Runs speech evaluation through the EvaluateService singleton against IscpServer, started before
 * each test, with callbacks that record each event name in heard and keep the last result, error
 * and upload answer. Tests either feed audio blocks themselves or let the shadowed microphone
 * supply them, then wait with await while idling the main looper. Because the service is shared,
 * tearDown resets it, waits for status 0 and restores the server's hold and the app id, so every
 * test starts idle.
 */
package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.example.iscp.IscpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config3.EvaluateConfig;

/**
 * Speech evaluation as the Application sets it up (EvaluateService, EvaluateManager, the ISCP engine)
 * against the ISCP server stand-in: the audio fed goes up as frames, the server's score comes back, the
 * recording's upload stops at its token call (its path is a hidden string): a waiting result is lost with it.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    /**
     * Event names in arrival order; tests compare positions such as stop before result.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * volatile, as the engine calls back on its own threads while the test thread polls.
     */
    private volatile EvResult result;
    private volatile EvError error;
    private volatile String uploaded;

    private final EvaluateCallback callback = new EvaluateCallback() {
        @Override public void onError(EvError e) { error = e; heard.add("error " + e.getCode()); }
        @Override public void onRecordStart() { heard.add("start"); }
        @Override public void onRecordStop() { heard.add("stop"); }
        @Override public void onVolume(float volume) { heard.add("volume"); }
        @Override public void onResult(EvResult r) { result = r; heard.add("result"); }
    };

    private final UploadCallback uploadCallback = new UploadCallback() {
        @Override public void onUploadCompleted(String url) { uploaded = url; }
        @Override public void onUploadFailed() { uploaded = "failed"; }
    };

    /**
     * One service shared by all tests.
     */
    private final EvaluateService service = EvaluateService.getService();

    @Before
    public void setUp() {
        IscpServer.start();
        // The app id the engine sends; the server error test clears it to see the refusal.
        EvaluateConfig.appId = "app-1";
    }

    @After
    public void tearDown() throws Exception {
        IscpServer.hold(false);
        EvaluateConfig.appId = null;
        service.reset();
        // Waiting here keeps a still-running evaluation from reaching the next test.
        await(() -> service.getStatus() == 0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // With a step of 0 the clock stays put and only tasks already due run.
        await(done, 0);
    }

    /** Waits, idling the main looper; a step moves the clock on each round, so that timeouts come. */
    private static void await(BooleanSupplier done, long stepMillis) throws InterruptedException {
        // At most 1500 rounds of 20 ms sleep, about 30 s, before the final assert fails.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** 0.1 s of a tone, or of silence. */
    private static short[] block(boolean voice) {
        // 1600 samples make 0.1 s, a rate of 16 000 per second; a voiced block is a sine of
        // amplitude 8000, a silent one stays zero because the loop stops at once.
        short[] audio = new short[1600];
        for (int i = 0; voice && i < audio.length; i++) audio[i] = (short) (8000 * Math.sin(i / 5.0));
        return audio;
    }

    private EvaluateParam fed(String refText) {
        EvaluateParam param = new EvaluateParam(refText);
        // feedAudio, not the microphone, then supplies the audio.
        param.setWillFeedAudio(true);
        return param;
    }

    /**
     * Feeds one block per flag once recording has started, 30 ms apart, then waits 300 ms so the
     * last frames can reach the server.
     */
    private void speak(boolean... blocks) throws InterruptedException {
        await(() -> heard.contains("start"));
        for (boolean voice : blocks) {
            assertTrue(service.feedAudio(block(voice)));
            Thread.sleep(30);
        }
        Thread.sleep(300);
    }

    @Test
    public void fedAudioIsScoredByTheServerAndTheUploadCallbackHearsTheRecordingsUploadFail() throws Exception {
        assertFalse("no audio is taken before the engine has started", service.feedAudio(block(true)));
        assertTrue(service.start(fed("good morning"), callback, uploadCallback));
        await(() -> heard.contains("start"));
        // A second start while one runs is answered with error -1002, and the first evaluation
        // goes on.
        service.start(fed("again"), callback);
        assertEquals(-1002, error.getCode());

        speak(true, true, true, true, false, false, false, false);
        await(() -> heard.contains("volume"));
        service.stop();
        await(() -> result != null);
        assertTrue(heard.indexOf("stop") < heard.indexOf("result"));
        // the first word's half of the audio was voiced, the second's silent
        assertEquals(50, result.score, 0.01);
        assertEquals("good", result.details.get(0).word);
        assertEquals(100, result.details.get(0).score);
        assertEquals(0, result.details.get(1).score);
        assertEquals("good", result.recognitionStr);
        // total counts samples: 8 blocks of 1600 gives 12800.
        assertEquals(8 * 1600, result.total);
        // with an upload callback the result comes first; the upload stops at its token call, which has no path
        assertEquals("", result.audioUrl);
        await(() -> uploaded != null);
        // The upload reports failure after the result has already been delivered.
        assertEquals("failed", uploaded);
        await(() -> service.getStatus() == 0);
    }

    @Test
    public void theMicrophoneIsRecordedUntilTheLongestRecordingTime() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                short[] tone = block(true);
                int n = Math.min(size, tone.length * 2);
                for (int i = 0; i < n / 2; i++) {
                    data[offset + 2 * i] = (byte) tone[i];
                    data[offset + 2 * i + 1] = (byte) (tone[i] >> 8);
                }
                try {
                    Thread.sleep(50); // the microphone's pace: 0.1 s of audio in 0.05 s
                } catch (InterruptedException e) {
                    // An interrupted read returns -3 instead of data.
                    return -3;
                }
                return n;
            }
        });
        EvaluateParam param = new EvaluateParam("sing along");
        // The recording ends at this limit; the test never calls stop.
        param.setMaxRecordTime(400);
        try {
            assertTrue(service.start(param, callback, uploadCallback));
            await(() -> result != null);
        } finally {
            // Cleared in finally so the source does not stay on the shadow for later tests.
            ShadowAudioRecord.clearSource();
        }
        assertTrue(heard.indexOf("stop") < heard.indexOf("result"));
        assertEquals(100, result.score, 0.01);
        // 3200 bytes is one 0.1 s block; the wide range allows for the reader's pace and when the
        // stop lands.
        long blocks = result.recordFile.length() / 3200;
        assertTrue(blocks + " blocks", blocks >= 4 && blocks <= 12);
    }

    @Test
    public void aResultWaitingForItsUploadEndsWithTheFailedUpload() throws Exception {
        // Started without an upload callback, unlike the first test.
        assertTrue(service.start(fed("hello"), callback));
        speak(true);
        service.stop();
        await(() -> error != null);
        assertEquals("a result waiting for its upload is lost with it", -1000, error.getCode());
        assertEquals(null, result);
    }

    @Test
    public void aServerErrorCodeEndsTheEvaluation() throws Exception {
        assertTrue(service.start(fed(""), callback));
        await(() -> error != null);
        assertEquals(40002, error.getCode());
        assertEquals("refText is required", error.getMessage());
        // The server also gets the failure as an abnormal report holding the app id, code and
        // message.
        await(() -> IscpServer.abnormalReports().contains("app-1 40002 refText is required"));
        await(() -> service.getStatus() == 0);

        error = null;
        EvaluateConfig.appId = null; // the channel route is refused before any socket opens
        assertTrue(service.start(fed("x"), callback));
        await(() -> error != null);
        assertEquals(40001, error.getCode());
    }

    @Test
    public void anUnansweredInitTimesOut() throws Exception {
        IscpServer.hold(true);
        assertTrue(service.start(fed("quiet please"), callback));
        // Steps of 100 ms move the looper clock, so the init timeout posted there can fire.
        await(() -> error != null, 100);
        assertEquals(-1004, error.getCode());
        assertEquals("MESSAGE_INIT_TIMEOUT", error.getMessage());
        await(() -> service.getStatus() == 0);
    }

    @Test
    public void aClosedChannelIsASocketError() throws Exception {
        assertTrue(service.start(fed("one two"), callback));
        speak(true);
        // Closing the server's channels mid-recording ends the evaluation with -1003 and no
        // result.
        IscpServer.dropChannels();
        await(() -> error != null);
        assertEquals(-1003, error.getCode());
        await(() -> service.getStatus() == 0);
        assertFalse(heard.contains("result"));
    }
}
