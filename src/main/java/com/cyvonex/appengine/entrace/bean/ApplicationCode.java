package com.cyvonex.appengine.entrace.bean;

/**
 * The room's application state, posted on the EventBus and passed to the page as system/applicationState
 * (1 resumed, 2 paused, 3 started, 4 stopped).
 */
public class ApplicationCode {
    private final int code;

    public ApplicationCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
