package com.cyvonex.aiplayback.hybird.data;

/**
 * The app's state for the page (1 in front, 2 behind), posted on EventBus.
 */
public class ApplicationCode {
    public int code;

    public ApplicationCode(int code) {
        this.code = code;
    }
}
