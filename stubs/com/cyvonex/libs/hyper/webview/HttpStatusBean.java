/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): the load result of a URL as the
   bridge reports it to the page. */
package com.cyvonex.libs.hyper.webview;

public class HttpStatusBean {
    public String url;
    public String responseTime;
    public String responseCode;
    public String isSuccess;
    public String netType;
    public String method;
    public String errorDesc;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
