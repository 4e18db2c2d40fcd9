/*
 * Holds one audio frame's format values, a volume figure and its sample bytes in final fields, set
 * once by the constructor and read through getters and toString.
 */
package com.cyvonex.seminole;

import java.util.ArrayList;

/**
 * A pure java object for android audio frame
 */
public final class ISAudioFrame {
    /**
     * sample rate
     */
    public final int mSampleRate;
    /**
     * channel count
     */
    public final int mChannelCount;
    /**
     * bytes per sample
     */
    public final int mBytesPerSample;
    /***
     * Volum
     */
    public final int mVolum;
    /**
     * audio buffer
     */
    public final ArrayList<Byte> mBuffer;

    public ISAudioFrame(int sampleRate, int channelCount, int bytesPerSample, int volum, ArrayList<Byte> buffer) {
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        mBytesPerSample = bytesPerSample;
        mVolum = volum;
        // The list is stored by reference, not copied, so changes the caller makes to it later
        // show through getBuffer and toString.
        mBuffer = buffer;
    }

    public ArrayList<Byte> getBuffer() {
        return mBuffer;
    }

    public int getBytesPerSample() {
        return mBytesPerSample;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getVolum() {
        return mVolum;
    }

    @Override
    public String toString() {
        // Printing mBuffer lists every byte element, so the output length grows with the buffer
        // size.
        return "ISAudioFrame{" +
                "mSampleRate=" + mSampleRate +
                ",mChannelCount=" + mChannelCount +
                ",mBytesPerSample=" + mBytesPerSample +
                ",mVolum=" + mVolum +
                ",mBuffer=" + mBuffer +
                "}";
    }
}
