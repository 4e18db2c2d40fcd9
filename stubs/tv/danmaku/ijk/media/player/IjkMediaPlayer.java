/* Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg player, not served and not runnable here).
   A plain engine that decodes nothing: prepareAsync opens the data source over HTTP on a worker
   thread and reports prepared (duration from the response's X-Content-Duration header, in seconds)
   or MEDIA_ERROR_IO; start/pause/seek move a clock-driven position, a seek reports buffering start,
   accurate-seek complete and buffering end, and the end of the media reports completion. All
   callbacks arrive on the main looper, as the real player's do. */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the FFmpeg player with a timer: unlike the real player, it decodes no frames or
 * sound, and playback is only a position that grows with the uptime clock.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private long duration;
    private long position;
    private long startedAt = -1;
    private float speed = 1f;
    private boolean released;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private final Runnable complete = () -> {
        position = duration;
        startedAt = -1;
        if (onCompletion != null) onCompletion.onCompletion(this);
    };

    /**
     * Loads nothing here, unlike ijkplayer, whose call loads its native libraries; the two native_
     * calls below are empty too.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        final String source = path;
        new Thread(() -> {
            long dur = -1;
            try {
                // Only an HTTP source that answers 200 gets prepared; a plain path or a file: URL
                // throws and ends in MEDIA_ERROR_IO, where the real player would open it.
                HttpURLConnection c = (HttpURLConnection) new URL(source).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                if (c.getResponseCode() == 200) {
                    String d = c.getHeaderField("X-Content-Duration");
                    dur = d == null ? 0 : (long) (Double.parseDouble(d) * 1000);
                }
                c.disconnect();
            } catch (Exception e) {
                dur = -1;
            }
            final long result = dur;
            main.post(() -> {
                if (released) return;
                if (result < 0) {
                    if (onError != null) onError.onError(this, MEDIA_ERROR_IO, 0);
                } else {
                    duration = result;
                    if (onPrepared != null) onPrepared.onPrepared(this);
                }
            });
        }, "ijk-prepare").start();
    }

    @Override
    public void start() {
        if (released || isPlaying() || duration <= 0) return;
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(complete, (long) ((duration - position) / speed));
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
        main.removeCallbacks(complete);
    }

    @Override
    public void seekTo(long msec) {
        boolean playing = isPlaying();
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
        main.post(() -> {
            if (released) return;
            if (playing) start();
            if (onInfo != null) {
                onInfo.onInfo(this, MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE, 0);
                onInfo.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (startedAt < 0) return position;
        return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    public void setSpeed(float speed) {
        boolean playing = isPlaying();
        pause();
        this.speed = speed;
        if (playing) start();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public void release() {
        pause();
        released = true;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
