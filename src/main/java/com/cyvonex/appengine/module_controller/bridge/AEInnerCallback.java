package com.cyvonex.appengine.module_controller.bridge;

import java.util.Map;

/**
 * A service's answer to a call from another service; subclasses override executeCallback.
 */
public class AEInnerCallback {
    public void executeCallback(Map<String, String> param) {
    }
}
