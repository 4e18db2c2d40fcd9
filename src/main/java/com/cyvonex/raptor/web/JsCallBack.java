package com.cyvonex.raptor.web;

/**
 * Carries the raptor bridge's messages (JSON text with the page's "method") to the page.
 */
public interface JsCallBack {
    void callBack(String json);
}
