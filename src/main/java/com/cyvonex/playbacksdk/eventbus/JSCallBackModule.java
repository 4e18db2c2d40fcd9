/*
 * Pairs a call name with a Weex JSCallback in one mutable holder.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

@Keep
public class JSCallBackModule {

    public JSCallback jsCallback;
    public String jsCallName;

    public JSCallBackModule(String jsCallName,JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        this.jsCallName = jsCallName;
    }

    public String getJsCallName() {
        return jsCallName;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public void setJsCallName(String jsCallName) {
        this.jsCallName = jsCallName;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }
}
