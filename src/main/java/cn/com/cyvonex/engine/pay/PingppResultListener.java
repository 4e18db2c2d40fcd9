package cn.com.cyvonex.engine.pay;

/**
 * Told how a Ping++ payment ended, with the reason of a failure.
 */
public interface PingppResultListener {
    void onResult(PayResult result, String errorMsg);
}
