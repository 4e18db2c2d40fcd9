package cn.com.cyvonex.engine.pay;

/**
 * How one payment ended.
 */
public enum PayResult {
    success, cancel, fail, exception
}
