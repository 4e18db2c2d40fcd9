/*
 * Plays 16 kHz mono 16-bit PCM on the voice-call stream through a streaming AudioTrack fed by a
 * background thread. Producers call enqueuePcm, which puts buffers on pcmQueue. PcmWriteThread
 * takes them one at a time and hands each to writeToTrack, which writes it and starts playback.
 * startPlayback must succeed first, because it creates the track and the writer thread. The
 * initialized flag and the writer's running flag are shared by pause, resume, release and
 * writeToTrack, and the synchronized methods keep a write from overlapping a pause or release.
 */
package media.player2;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingDeque;

public class AudioTrackPlayer {
    /***************** Config *********************/
    public static final String TAG = "AudioPlayer";
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    public static final int ENCODING_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int STREAM_TYPE = AudioManager.STREAM_VOICE_CALL;
    public static final int TRACK_MODE = AudioTrack.MODE_STREAM;
    public int minBufferSize = 0;
    /**
     * True only between a successful initTrack and the next release. While it is false,
     * writeToTrack returns 1 without writing and initTrack builds a new track.
     */
    public boolean initialized = false;
    public AudioTrack audioTrack;
    public PcmWriteThread playThread;
    /**
     * Unbounded hand-off between enqueuePcm callers and the writer thread. The writer empties it
     * whenever more than 20 buffers are waiting.
     */
    public LinkedBlockingDeque<byte[]> pcmQueue = new LinkedBlockingDeque<>();

    public synchronized boolean startPlayback() {
        return initTrack(STREAM_TYPE, SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_FORMAT);
    }

    public boolean isActive() {
        return this.playThread == null || this.playThread.running;
    }

    /**
     * release clears initialized, so startPlayback then builds a fresh AudioTrack and a new writer
     * thread instead of returning early.
     */
    public void restart() {
        release();
        startPlayback();
    }

    public synchronized void release() {
        if (!this.initialized) {
            return;
        }
        this.initialized = false;
        // Ends the writer loop, but a thread blocked in take only notices after one more buffer
        // arrives.
        this.playThread.running = false;
        if (this.audioTrack == null) {
            return;
        }
        if (this.audioTrack.getState() != 0) {
            if (this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    this.audioTrack.pause();
                } catch (Exception ignored) {
                }
            }
            // Read again after the pause so that flush runs only on a track that has stopped
            // playing, which discards audio written but not yet played.
            if (this.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    this.audioTrack.flush();
                } catch (Exception ignored) {
                }
            }
        }
        try {
            this.audioTrack.release();
        } finally {
            return;
        }
    }

    /**
     * Sets the flag, and starts a new write thread when the old one has ended.
     */
    public void resume() {
        if (this.playThread != null) {
            this.playThread.running = true;
            // Setting running first keeps a writer that is still blocked in take alive. A new
            // thread is started only if the old one has exited and a track exists.
            if (!this.playThread.isAlive() && this.initialized) {
                this.playThread = new PcmWriteThread();
                this.playThread.start();
            }
        }
    }

    public synchronized void pause() {
        if (!this.initialized) {
            return;
        }
        if (this.audioTrack == null) {
            return;
        }
        if (this.audioTrack.getState() == 0) {
            return;
        }
        if (this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                this.audioTrack.pause();
            } catch (Exception ignored) {
            }
        }
        if (this.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                this.audioTrack.flush();
            } catch (Exception ignored) {
            }
        }
        // Stops the writer loop. Buffers queued meanwhile stay in pcmQueue for the writer that
        // resume keeps or starts.
        this.playThread.running = false;
    }

    private synchronized boolean initTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat) {
        if (this.initialized) {
            return true;
        }
        this.minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        if (this.minBufferSize == -2) {
            return false;
        }
        this.initialized = true;
        this.audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, this.minBufferSize, TRACK_MODE);
        if (this.audioTrack.getState() == 0) {
            this.initialized = false;
            this.audioTrack.release();
            return false;
        }
        // Any writer that has already been started is told to stop and is replaced, so a track
        // built by restart gets its own fresh writer.
        if (this.playThread == null || this.playThread.threadStarted) {
            if (this.playThread != null) {
                this.playThread.running = false;
            }
            this.playThread = new PcmWriteThread();
            this.playThread.start();
        }
        return true;
    }

    public int getBufferSize() {
        return minBufferSize;
    }

    /**
     * Only buffers with structSize 0 are queued, and any other value drops the data.
     * YuvVideoPlayer passes its channel here, so only channel 0 is played.
     */
    public void enqueuePcm(int structSize, byte[] pcmData) {
        if (structSize == 0) {
            try {
                this.pcmQueue.put(pcmData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 2 for null or empty data, for a write that throws, or for a write whose result
     * differs from sizeInBytes other than ERROR_BAD_VALUE. Returns 1 otherwise, including when no
     * usable track exists. play is called after the write, so the first buffer (e.g. 640 bytes, 20
     * ms at 32000 bytes per second) is already in the track when playback begins.
     */
    public synchronized int writeToTrack(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (audioData == null || audioData.length == 0) {
            return 2;//数据为空
        }
        if (!this.initialized) {
            //回收中(停止)
            return 1;
        }
        if (this.audioTrack == null || this.audioTrack.getState() == 0) {
            return 1;
        }
        int result;
        try {
            result = this.audioTrack.write(audioData, offsetInBytes, sizeInBytes);
        } catch (Exception e) {
            return 2;
        }
        if (result != sizeInBytes && result != AudioTrack.ERROR_BAD_VALUE) {
            return 2;
        }
        if (this.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                this.audioTrack.play();
            } catch (IllegalStateException ise) {
                //回收中(停止)
                return 1;
            } catch (Exception e) {
                return 2;
            }
        }
        return 1;
    }

    class PcmWriteThread extends Thread {
        public boolean running = false;
        public boolean threadStarted = false;

        public PcmWriteThread() {
        }

        @Override
        public synchronized void start() {
            this.threadStarted = true;
            this.running = true;
            super.start();
        }

        @Override
        public void run() {
            while (this.running) {
                try {
                    byte[] pcm = AudioTrackPlayer.this.pcmQueue.take();
                    AudioTrackPlayer.this.writeToTrack(pcm, 0, pcm.length);
                    // After each write, if more than 20 buffers are waiting they are all discarded
                    // to bound the delay. For example, 21 buffers of 640 bytes, about 420 ms of
                    // audio, are dropped at once.
                    if (AudioTrackPlayer.this.pcmQueue.size() > 20) {
                        AudioTrackPlayer.this.pcmQueue.clear();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
