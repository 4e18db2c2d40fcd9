package com.cyvonex.playbacksdk.api;

/**
 * Result of an SDK request: the response, or an error code with its message.
 */
public interface IReqCallback<T> {
    void onResponse(T response);

    void onError(int code, String msg);
}
