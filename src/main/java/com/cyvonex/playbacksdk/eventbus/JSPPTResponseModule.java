/*
 * Holds a response parameter string, a response data string and a Weex JSCallback in one mutable
 * object.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

@Keep
public class JSPPTResponseModule {

    public JSCallback jsCallback;
    public String responseParam;
    public String responseData;

    /**
     * Both strings come before the callback, parameter first and then data; since both are String,
     * passing them in the wrong order still compiles.
     */
    public JSPPTResponseModule(String responseParam,String responseData,JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        this.responseParam = responseParam;
        this.responseData = responseData;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public String getResponseData() {
        return responseData;
    }

    public String getResponseParam() {
        return responseParam;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setResponseParam(String responseParam) {
        this.responseParam = responseParam;
    }
}
