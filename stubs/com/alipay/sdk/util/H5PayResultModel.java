/* Stand-in for the Alipay SDK (a payment service, not served here): the outcome of an H5 payment,
   as Alipay's result code (9000 paid, 6001 cancelled, ...). */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
