/*
 * Turns an interrupt that the detector reports for a user into a remote-video-timeout event with
 * the value 3000, but only when the engine has a video callback.
 */
package app.raptor;

import com.cyvonex.raptor.InterruptDetector;

public class InterruptListenerAdapter implements InterruptDetector.IInterruptListener {
    public final RaptorEngine session;

    public InterruptListenerAdapter(RaptorEngine session) {
        this.session = session;
    }

    @Override
    public void onInterrupt(String userId) {
        if (RaptorEngine.getVideoDataCallback(session) != null) {
            RaptorEngine.getVideoDataCallback(session).onRemoteVideoTimeout(userId, 3000);
        }
    }
}
