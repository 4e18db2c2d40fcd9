package com.cyvonex.appengine.module_controller.bridge;

import java.util.Map;

/**
 * A service's answer to a call from the page.
 */
public interface AECommonCallback {
    void executeCallback(Map<String, String> param);
}
