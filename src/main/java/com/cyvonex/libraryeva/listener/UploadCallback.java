package com.cyvonex.libraryeva.listener;

/**
 * The outcome of uploading an evaluation's recording.
 */
public interface UploadCallback {
    void onUploadCompleted(String url);

    void onUploadFailed();
}
