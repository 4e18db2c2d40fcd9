package cn.com.cyvonex.libs.rookieconfig.core.im;

/**
 * Receives one business's messages and the answers to its own.
 */
public interface ImReceiver {
    void onReceiveDownData(String dataId, String subject, String body);

    void onReceiveResponse(String dataId, int code, String body);
}
