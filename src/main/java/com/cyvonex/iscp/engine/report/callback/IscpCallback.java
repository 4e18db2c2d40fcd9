package com.cyvonex.iscp.engine.report.callback;

/**
 * The outcome of one step of the result upload chain.
 */
public interface IscpCallback<T> {
    void onSuccess(T data);

    void onFail();
}
