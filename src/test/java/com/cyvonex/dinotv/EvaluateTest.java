package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Speech evaluation as the Application sets it up: start, feed audio, stop. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    private final List<String> heard = new ArrayList<>();
    private EvResult result;
    private EvError error;

    private final EvaluateCallback callback = new EvaluateCallback() {
        @Override public void onError(EvError e) { error = e; heard.add("error " + e.getCode()); }
        @Override public void onRecordStart() { heard.add("start"); }
        @Override public void onRecordStop() { heard.add("stop"); }
        @Override public void onVolume(float volume) { heard.add("volume"); }
        @Override public void onResult(EvResult r) { result = r; heard.add("result"); }
    };

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static short[] tone() {
        short[] audio = new short[1600];
        for (int i = 0; i < audio.length; i++) audio[i] = (short) (8000 * Math.sin(i / 5.0));
        return audio;
    }

    @Test
    public void anEvaluationReportsStartVolumeStopAndResultAndASecondStartIsRefused() throws Exception {
        EvaluateService service = EvaluateService.getService();
        assertEquals(RuntimeEnvironment.getApplication(), EvaluateService.mAppContext);
        EvaluateParam param = new EvaluateParam("good morning");
        assertFalse("no audio is taken before the engine has started", service.feedAudio(tone()));

        assertTrue(service.start(param, callback));
        await(() -> heard.contains("start"));
        assertEquals(2, service.getStatus());

        service.start(new EvaluateParam("again"), callback);
        assertEquals(-1002, error.getCode());

        for (int i = 0; i < 5; i++) {
            assertTrue(service.feedAudio(tone()));
            Thread.sleep(60);
        }
        await(() -> heard.contains("volume"));
        service.stop();
        await(() -> heard.contains("result"));
        assertTrue(heard.indexOf("stop") < heard.indexOf("result"));
        assertEquals("good morning", result.param.refText);
        assertEquals(5 * 1600, result.total);
        await(() -> service.getStatus() == 0);
    }
}
