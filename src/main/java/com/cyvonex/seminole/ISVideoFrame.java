/*
 * Holds one video frame's width, height, rotation, face count and raw bytes in final fields set by
 * the constructor and read through getters.
 */
package com.cyvonex.seminole;

/**
 * A pure java object for android video frame
 */
public final class ISVideoFrame {
    /**
     * the video width
     */
    public final int mMWidth;

    /**
     * the video height
     */
    public final int mMHeight;

    /**
     * the video rotation
     */
    public final int mMRotation;

    /**
     * the face count
     */
    public final int mMFaceCount;

    /***
     * the video buffer
     */
    public final byte[] mMBuffer;

    public ISVideoFrame(int width, int height, int rotation, int faceCount, byte[] buffer) {
        mMWidth = width;
        mMHeight = height;
        mMRotation = rotation;
        mMFaceCount = faceCount;
        // The array is kept by reference, so later writes to the caller's array change this
        // frame's contents.
        mMBuffer = buffer;
    }

    public byte[] getMBuffer() {
        return mMBuffer;
    }

    public int getMFaceCount() {
        return mMFaceCount;
    }

    public int getMHeight() {
        return mMHeight;
    }

    public int getMRotation() {
        return mMRotation;
    }

    public int getMWidth() {
        return mMWidth;
    }

    @Override
    public String toString() {
        // Concatenating the byte array prints its type and identity hash, not its bytes, so the
        // string stays short for any frame size.
        return "ISVideoFrame{" +
                "mMWidth=" + mMWidth +
                ",mMHeight=" + mMHeight +
                ",mMRotation=" + mMRotation +
                ",mMFaceCount=" + mMFaceCount +
                ",mMBuffer=" + mMBuffer +
                "}";
    }
}
