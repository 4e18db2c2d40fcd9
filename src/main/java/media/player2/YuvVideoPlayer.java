/*
 * Routes pushed media: video data and online state go to the PushVideoListener, and PCM goes to an
 * AudioTrackPlayer that the first pushPcmData creates and starts. state follows the audio side. It
 * becomes S_PLAYING after a successful start, and S_STOP or S_RELEASE after stop or release, which
 * makes the next push set audio up again. Start failures are posted to the error listener through
 * a Handler on the main looper.
 */
package media.player2;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.sdk.yuvplayer.interfaces.IPlay;
import com.cyvonex.sdk.yuvplayer.interfaces.OnPlayErrorListener;
import com.cyvonex.sdk.yuvplayer.interfaces.PushVideoListener;

public class YuvVideoPlayer implements IPlay {

    public static final int S_IDLE = -1;
    public static final int S_INIT = 0;
    public static final int S_PLAYING = 1;
    public static final int S_STOP = 3;
    public static final int S_RELEASE = 4;
    public String tag = "PlayerReceiver";
    public int state = S_IDLE;
    public AudioTrackPlayer audioPlayer;
    public PushVideoListener videoListener;
    public OnPlayErrorListener errorListener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OnPlayErrorListener getErrorListener(YuvVideoPlayer player) {
        return player.errorListener;
    }

    @Override
    public void offLine() {
        videoListener.offLine();
    }

    @Override
    public void onLine() {
        videoListener.onLine();
    }

    @Override
    public void pushPcmData(int channel, byte[] bytes) {
        if (state != S_PLAYING) {
            initAudioPlayer();
            // If the start failed, initAudioPlayer left state unchanged. The buffer is then
            // dropped, and each later push retries and posts another error.
            if (state != S_INIT) {
                return;
            }
            // Restarts the writer loop if a pause ended it.
            audioPlayer.resume();
            state = S_PLAYING;
        }
        audioPlayer.enqueuePcm(channel, bytes);
    }

    @Override
    public void pushVideoData(byte[] bytes, int len, int nanoTime) {
        if (videoListener != null) {
            videoListener.pushVideoData(bytes, len, nanoTime);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Only marks the state and leaves the audio player running. The next pushPcmData repeats
        // setup and returns to S_PLAYING.
        state = S_STOP;
    }

    @Override
    public void release() {
        state = S_RELEASE;
        if (audioPlayer != null) {
            audioPlayer.pause();
            try {
                audioPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops error notifications still waiting in the main-thread queue, so none reaches
            // the listener after release.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setOnPlayErrorListener(OnPlayErrorListener listener) {
        errorListener = listener;
    }

    private void initAudioPlayer() {
        if (audioPlayer == null) {
            audioPlayer = new AudioTrackPlayer();
        }
        if (!audioPlayer.startPlayback()) {
            // 音频播放器初始化失败
            notifyError(1);
            return;
        }
        // Set only when init succeeds. pushPcmData then overwrites it with S_PLAYING.
        state = S_INIT;
    }

    public void setVideoListener(PushVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    private void notifyError(int errorCode) {
        mainHandler.post(new PlayErrorNotifier(this, errorCode));
    }

}
