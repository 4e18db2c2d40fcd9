package com.cyvonex.study.utils.permisson;

/**
 * The answer to a permission request: the permissions it concerns.
 */
public interface Action<T> {
    void onAction(T data);
}
