package com.cyvonex.raptor.interfaces;

/**
 * Receives the signal channel's messages from the other side and the state of the messages sent.
 */
public interface SignalCallback {
    void onRemoteAppData(String cmd, int seq, String data);

    void onSignalState(String cmd, int seq, String data);
}
