/*
 * Timer task that posts checkError to the player's handler each time it fires, so the check runs
 * on the handler's thread and not on the timer thread.
 */
package app.player;

import com.cyvonex.appengine.media.BaseEnginePlayer;

import java.util.TimerTask;

public class ErrorCheckTask extends TimerTask {

    private final BaseEnginePlayer player;

    public ErrorCheckTask(BaseEnginePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.mHandler.post(() -> {
            player.checkError();
        });
    }
}
