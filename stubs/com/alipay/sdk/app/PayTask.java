/* Stand-in for the Alipay SDK (a payment service, not served here). payInterceptorWithUrl takes the
   links of Alipay's H5 cashier (an https host under alipay.com): the payment cannot be made here, so
   each ends as cancelled by the user (result code 6001), told to the callback on a worker thread as
   the SDK does; any other link is left to the page. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        Uri uri = url == null ? null : Uri.parse(url);
        String host = uri == null ? null : uri.getHost();
        if (!"https".equals(uri == null ? null : uri.getScheme()) || host == null
                || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        new Thread(() -> callback.onPayResult(new H5PayResultModel("6001")), "alipay-h5").start();
        return true;
    }
}
