/*
 * Holds a type string with a Weex JSCallback as a single mutable object.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

@Keep
public class JSPPTTypeSetModule {

    public JSCallback jsCallback;
    public String type;

    /**
     * Arguments are type first, then callback; neither is checked for null.
     */
    public JSPPTTypeSetModule(String type,JSCallback jsCallback) {
        this.type = type;
        this.jsCallback = jsCallback;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public String getType() {
        return type;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setType(String type) {
        this.type = type;
    }
}
