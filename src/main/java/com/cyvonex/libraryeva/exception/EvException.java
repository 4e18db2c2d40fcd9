package com.cyvonex.libraryeva.exception;

/**
 * An evaluation failure with its error code.
 */
public class EvException extends Exception {
    private final int code;

    public EvException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
