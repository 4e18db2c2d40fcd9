package com.cyvonex.appengine.module_controller.service;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;

import java.util.Map;
import java.util.Set;

/**
 * A native service the page calls through the AE controller, under each of its service names.
 */
public interface AECommonService {
    void bindController(AEControllerInterface controller);

    Set<String> serviceNames();

    void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback callback);

    void release();

    /**
     * Sends a message to the page through the bound controller; services that answer the page
     * override it.
     */
    default void serviceCallback(String module, String method, Object params, AENativeCallback callback) {
    }
}
