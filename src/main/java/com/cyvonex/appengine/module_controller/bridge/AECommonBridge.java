package com.cyvonex.appengine.module_controller.bridge;

import android.net.Uri;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;

/**
 * The web side of an AE controller: takes page calls to the services and carries their answers
 * back to the page.
 */
public interface AECommonBridge {

    void uiInvokeMethod(Uri uri);

    void nativeInvokeMethod(String module, String method, Object data, AENativeCallback nativeCallback);

    void bindController(AEControllerInterface controllerInterface);

    void addServiceByName(String name);

    void addServiceByNameAndView(String name, RelativeLayout parent);

    void removeServiceByName(String name);
}
