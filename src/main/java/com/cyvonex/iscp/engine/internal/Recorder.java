package com.cyvonex.iscp.engine.internal;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The audio of one evaluation: 16 kHz, 16-bit mono PCM, from the microphone (runRecording) or fed by
 * the caller (feed). Each block is written to the session's PCM file and handed to the listener with
 * its volume; when the recording ends without an error, an empty block marks the last packet.
 */
public class Recorder {
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNELS = 1;
    public static final int BITS = 16;

    public interface RecorderListener {
        void onFileError();

        void onRecorderData(byte[] bytes);

        void onRecorderError();

        void onRecorderStopped(boolean timeout);

        void onVolume(float volume);
    }

    private final File file;
    private final long maxRecordTime;
    private final RecorderListener listener;
    private FileOutputStream out;
    private volatile boolean running;
    private volatile boolean discard;
    private boolean fed;
    private long began;

    public Recorder(File file, long maxRecordTime, RecorderListener listener) {
        this.file = file;
        this.maxRecordTime = maxRecordTime;
        this.listener = listener;
    }

    /** Opens the PCM file; false (after onFileError) when it cannot be written. */
    public boolean open(boolean fed) {
        this.fed = fed;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            listener.onFileError();
            return false;
        }
        began = System.currentTimeMillis();
        running = true;
        return true;
    }

    /** The microphone loop, on the thread that runs it, until stop or the longest recording time. */
    public void runRecording() {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) throw new IllegalStateException("no microphone");
            record.startRecording();
        } catch (RuntimeException e) {
            if (record != null) record.release();
            running = false;
            discard = true;
            listener.onRecorderError();
            finish(false);
            return;
        }
        byte[] buffer = new byte[3200];
        boolean timeout = false;
        while (running) {
            int n = record.read(buffer, 0, buffer.length);
            if (n < 0) {
                running = false;
                discard = true;
                listener.onRecorderError();
                break;
            }
            if (n > 0) handle(java.util.Arrays.copyOf(buffer, n));
            if (timedOut()) {
                timeout = true;
                break;
            }
        }
        record.stop();
        record.release();
        finish(timeout);
    }

    /** Audio handed in by the caller, in place of the microphone's. */
    public void feed(byte[] pcm) {
        if (!running || pcm.length == 0) return;
        handle(pcm);
        if (timedOut()) {
            running = false;
            finish(true);
        }
    }

    /** Ends the recording; with discard (an error or a reset) no last packet follows. */
    public void stop(boolean discard) {
        this.discard |= discard;
        boolean wasRunning = running;
        running = false;
        if (fed && wasRunning) finish(false);
    }

    private boolean timedOut() {
        return maxRecordTime > 0 && System.currentTimeMillis() - began >= maxRecordTime;
    }

    private void handle(byte[] pcm) {
        try {
            out.write(pcm);
        } catch (IOException e) {
            running = false;
            discard = true;
            listener.onFileError();
            if (fed) finish(false);
            return;
        }
        listener.onRecorderData(pcm);
        listener.onVolume(volume(pcm));
    }

    private synchronized void finish(boolean timeout) {
        if (out == null) return;
        try {
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
        if (!discard) listener.onRecorderData(new byte[0]);
        listener.onRecorderStopped(timeout);
    }

    /** The block's level in dB of its RMS over 16-bit samples (0 for silence). */
    static float volume(byte[] pcm) {
        double sum = 0;
        int n = pcm.length / 2;
        for (int i = 0; i < n; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = n == 0 ? 0 : Math.sqrt(sum / n);
        return (float) (rms < 1 ? 0 : 20 * Math.log10(rms));
    }

    public File getFile() {
        return file;
    }
}
