package cyvonex.app.uploadsdk.interfaces;

/**
 * Told how an upload of several files goes: the percent done, the count uploaded, or a failure.
 */
public interface IUploadCallback {
    void onFail(int code, String msg);

    void onSuccess(int count);

    void updataProgress(int progress);
}
