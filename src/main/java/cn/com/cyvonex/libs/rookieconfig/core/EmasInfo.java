package cn.com.cyvonex.libs.rookieconfig.core;

/**
 * An event of the push channel (bind, connect, send, receive) with its result.
 */
public class EmasInfo {
    public String event;
    public int errorCode;
    public String errorMsg;
    public String serviceId;
}
