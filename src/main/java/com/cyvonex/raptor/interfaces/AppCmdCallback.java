package com.cyvonex.raptor.interfaces;

/**
 * Receives the commands the classroom sends the app.
 */
public interface AppCmdCallback {
    void onAppData(String cmd, int seq, String data);
}
