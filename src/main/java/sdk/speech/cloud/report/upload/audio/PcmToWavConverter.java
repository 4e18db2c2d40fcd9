/*
 * Reads a raw PCM file whole and writes it behind a 44-byte little-endian RIFF/WAVE header. The
 * header's rate, channel count and bit depth come from Recorder's constants. Returns true once
 * both parts are written, and false on any IOException from reading or writing.
 */
package sdk.speech.cloud.report.upload.audio;

import com.cyvonex.iscp.engine.internal.Recorder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps the recorder's PCM (Recorder.SAMPLE_RATE, CHANNELS, BITS) in a WAV file (a 44-byte RIFF header).
 */
public class PcmToWavConverter {
    public boolean convert(String pcmPath, String wavPath) {
        try (FileInputStream in = new FileInputStream(pcmPath)) {
            byte[] pcm = in.readAllBytes();
            // Bytes per second of audio: for example, 16000 Hz × 1 channel × 16 bits / 8 = 32000.
            int byteRate = Recorder.SAMPLE_RATE * Recorder.CHANNELS * Recorder.BITS / 8;
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data, so 32000 PCM bytes give 32036.
            h.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) Recorder.CHANNELS)
                    .putInt(Recorder.SAMPLE_RATE).putInt(byteRate).putShort((short) (Recorder.CHANNELS * Recorder.BITS / 8))
                    .putShort((short) Recorder.BITS).put("data".getBytes()).putInt(pcm.length);
            try (FileOutputStream out = new FileOutputStream(wavPath)) {
                out.write(h.array());
                out.write(pcm);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
