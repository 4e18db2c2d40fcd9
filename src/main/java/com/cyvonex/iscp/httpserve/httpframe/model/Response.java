package com.cyvonex.iscp.httpserve.httpframe.model;

/**
 * The evaluation server's reply: a code, a message and the data.
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }
}
