/*
 * Runs a repeating once-a-second check for an interrupt detector on a given looper, using message
 * code 1 as the tick and message code 0 as the stop.
 */
package app.raptor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvonex.raptor.InterruptDetector;

public class InterruptHandler extends Handler {
    public final InterruptDetector detector;

    public InterruptHandler(InterruptDetector detector, Looper looper) {
        super(looper);
        this.detector = detector;
    }

    // 0 stops the periodic check, 1 runs a check and schedules the next one a second later
    public void handleMessage(Message msg) {
        Handler handler;
        switch (msg.what) {
            case 0:
                // Stopping only works if ticks are posted to the handler the detector returns,
                // because removeMessages clears just that handler's queue.
                handler = InterruptDetector.getHandler(detector);
                handler.removeMessages(1);
                break;
            case 1:
                InterruptDetector.triggerCheck(detector);
                handler = InterruptDetector.getHandler(detector);
                // The delay is in milliseconds, so checks run about once per second plus the time
                // each check itself takes.
                handler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
