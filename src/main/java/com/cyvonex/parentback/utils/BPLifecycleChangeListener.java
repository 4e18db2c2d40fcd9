package com.cyvonex.parentback.utils;

/**
 * onForeground fires when the first activity registers, and onBackground fires when the last one
 * unregisters.
 */
public interface BPLifecycleChangeListener {
    void onForeground();
    void onBackground();
}
