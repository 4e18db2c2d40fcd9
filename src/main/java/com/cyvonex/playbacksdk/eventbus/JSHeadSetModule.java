/*
 * Holds one data string with a Weex JSCallback as a single mutable object.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

@Keep
public class JSHeadSetModule {

    public JSCallback jsCallback;
    public String data;

    /**
     * Arguments are data first, then callback; neither is checked for null.
     */
    public JSHeadSetModule(String data,JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }
}
