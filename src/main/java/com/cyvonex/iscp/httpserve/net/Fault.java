package com.cyvonex.iscp.httpserve.net;

/**
 * @brief 评测服务器返回的错误消息
 */
public class Fault extends RuntimeException{
    /** 错误码*/
    public int errorCode;

    /**
     * The constructor for the throwable
     */
    public Fault(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * throwable的错误码
     */
    public int getErrorCode() {
        return errorCode;
    }
}
