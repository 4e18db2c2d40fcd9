package cn.com.cyvonex.engine.pay;

/**
 * The ways to pay that go through Ping++ (the data of a charge comes from the page).
 */
public enum PayChannel {
    PINGPP_ALIPAY, PINGPP_WECHAT
}
