package com.cyvonex.appengine.entrace.bean;

/**
 * The network state, posted on the EventBus when it changes and passed to the page as system/netStatus
 * (0 none, 1 wifi, 2 other networks).
 */
public class NetWorkNotifyCode {
    private final int code;

    public NetWorkNotifyCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
