/* Stand-in for the Ping++ SDK's HTTP response (a payment service, not served here): status, body, headers
   and the callback it is for. */
package com.pingplusplus.android;

import java.util.List;
import java.util.Map;

public class HttpResponse {
    public final int statusCode;
    public final String body;
    public final Map<String, List<String>> headers;
    public final ResponseCallback callback;

    public HttpResponse(int statusCode, String body, Map<String, List<String>> headers, ResponseCallback callback) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }
}
