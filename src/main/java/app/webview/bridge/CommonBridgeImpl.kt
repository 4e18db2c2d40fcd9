/*
 * Links a hybrid web page with a core controller: nativeInvokeMethod pushes calls into the stored
 * web view, and the service methods forward to the bound controller. Both references start null
 * and are filled by bindController and setSuperWebView. Until then, the calls that use them do
 * nothing and raise no error.
 */
package app.webview.bridge

import android.net.Uri
import android.widget.RelativeLayout

import com.cyvonex.appengine.module_controller.bridge.AECommonBridge
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface
import com.cyvonex.appengine.vkwebkit.webview.AESuperWebview

import hyper.bridge.WebBridgeUtils

import org.json.JSONException
import org.json.JSONObject

class CommonBridgeImpl : AECommonBridge {


    /**
     * Filled only by bindController; a later call replaces it.
     */
    private var controller: AEControllerInterface? = null

    private var superWebView: AESuperWebview? = null


    override fun uiInvokeMethod(uri: Uri?) {

    }

    /**
     * java调用js
     * @param module
     * @param method
     * @param data
     * @param nativeCallback
     */
    override fun nativeInvokeMethod(
        module: String?,
        method: String?,
        data: Any?,
        nativeCallback: AENativeCallback?
    ) {
        // A JSONObject goes to invokeJsMethod with the callback. A String is wrapped and run as a
        // script, and the callback is not passed along. Null or any other type is dropped.
        if (data is JSONObject) {

            superWebView?.invokeJsMethod(module, method, data, nativeCallback)
        } else if (data is String) {
            // For module "m", method "f" and data "x" this builds
            // {"method":"f","module":"m","data":"x"}; a null module or method leaves its key out.
            val receiveJson = JSONObject()
            try {
                receiveJson.put("method", method)
                receiveJson.put("module", module)
                receiveJson.put("data", data)
            } catch (e: JSONException) {
                // The exception is only printed, so the script is still built from whatever was
                // put before it.
                e.printStackTrace()
            }

            val script = WebBridgeUtils.buildReceiveScript(receiveJson)
            superWebView?.evaluateJavascript(script, null)
        }
    }

    /**
     * 绑定核心控制器
     * @param controllerInterface
     */
    override fun bindController(controllerInterface: AEControllerInterface?) {
        this.controller = controllerInterface
    }

    override fun addServiceByName(name: String?) {
        controller?.addServiceByName(name)
    }

    override fun addServiceByNameAndView(name: String?, parent: RelativeLayout?) {
        controller?.addServiceByNameAndView(name, parent)
    }

    override fun removeServiceByName(name: String?) {
        controller?.removeServiceByName(name)
    }

    /**
     * 调用服务
     * @param methodName
     * @param params
     * @param callback
     */
    fun invokeService(methodName: String, params: Map<String, String>, callback: AECommonCallback) {
        controller?.invokeServiceWithMethod(methodName, params, callback)
    }


    fun setSuperWebView(subWebview: AESuperWebview) {
        this.superWebView = subWebview
    }

}
