/* Stand-in for the Ping++ SDK's HTTP response callback (a payment service, not served here). */
package com.pingplusplus.android;

public interface ResponseCallback {
    void onResponse(HttpResponse response);
}
