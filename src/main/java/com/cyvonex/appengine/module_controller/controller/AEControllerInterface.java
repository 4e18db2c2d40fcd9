/*
 * Contract for a controller that registers services and routes UI-to-module, module-to-module and
 * module-to-UI calls, and that releases services and forwards analytics events.
 */
package com.cyvonex.appengine.module_controller.controller;

import android.widget.RelativeLayout;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.service.AECommonService;

import java.util.Map;

public interface AEControllerInterface {

    void addService(AECommonService aeService);

    void addServiceByName(String serviceName);

    void addServiceByNameAndView(String serviceName, RelativeLayout scCaemraWindow);

    void innerInvokeServiceWithMethod(String method, Map<String, Object> params, final AEInnerCallback aeInnerCallback);

    /**
     * Dispatches to every service registered for method under its inner names.
     */
    void innerServiceCallback(final String method, final Map<String, Object> params, final AEInnerCallback aeInnerCallback);

    void invokeServiceWithMethod(final String method, final Map<String, String> params, final AECommonCallback aeCommonCallback);

    void release();

    /**
     * Removes services by their fully qualified runtime class name.
     */
    void removeServiceByName(String serviceName);

    /**
     * Carries a call from a module toward the UI side.
     */
    void serviceCallback(final String module,final String method, final Object params, final AENativeCallback nativeCallback);

    void trackEvent(String tag, String event, Map<String, String> map);

    void trackEvent(String tag2, String event2, Map<String, String> map2, Map<String, String> eventMap);
}
