package cn.com.cyvonex.libs.rookieconfig.core;

/**
 * Told of each push-channel event.
 */
public interface EmasListener {
    void onReceiverEvent(EmasInfo emasInfo);
}
