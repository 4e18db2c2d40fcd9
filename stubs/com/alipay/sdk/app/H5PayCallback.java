/* Stand-in for the Alipay SDK (a payment service, not served here): told how an H5 payment ended. */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel resultModel);
}
