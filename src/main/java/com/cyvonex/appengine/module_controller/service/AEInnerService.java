package com.cyvonex.appengine.module_controller.service;

import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;

import java.util.Map;
import java.util.Set;

/**
 * A service that other services call through the AE controller, under its inner names.
 */
public interface AEInnerService {
    Set<String> innerServiceNames();

    void innerServiceCallback(String method, Map<String, Object> params, AEInnerCallback callback);

    void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback);
}
