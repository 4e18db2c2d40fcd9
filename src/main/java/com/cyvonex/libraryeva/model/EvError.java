/*
 * A mutable holder of one evaluation error's code and message, filled through its setters. Until
 * they are set, the code is 0 and the message is null.
 */
package com.cyvonex.libraryeva.model;

/**
 * An evaluation error: its code and message.
 */
public class EvError {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
