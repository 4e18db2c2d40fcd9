package com.cyvonex.openclassback.qualitydata.eventenum;

/**
 * The quality events of a replay; event is the code sent in the upload.
 */
public enum Event {
    HEARTBEAT, PAUSE, PLAY, EXIT, DRAG, LOAD, LOAD_PPT, LOAD_VIDEO, LOAD_PPT_SUCCESS, LOAD_VIDEO_SUCCESS,
    LOAD_SUCCESS, LOAD_PPT_FAIL, LOAD_VIDEO_FAIL, LOAD_FAIL, BUFFER_END;

    public final String event = name().toLowerCase();
}
