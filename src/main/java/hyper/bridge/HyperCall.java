package hyper.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.MethodMatchStrategy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HyperCall {

    public static final String TAG = "hyper";
    // hyper://moduleName/methodName?key1=value1&key2=value2#callback_id
    public static HyperCall parse(String url) {
        Uri uri = Uri.parse(url);
        HyperCall call = new HyperCall();
        call.url = url;
        call.moduleName = uri.getHost();
        call.methodName = TextUtils.join("/", uri.getPathSegments());
        call.callbackId = uri.getFragment();

        // For a repeated name only the first value is stored, because getQueryParameter returns
        // the first one.
        for (final String name : uri.getQueryParameterNames()) {
            call.params.put(name, uri.getQueryParameter(name));
        }

        DebugUtil.trackParse(url, call.moduleName, call.methodName, call.callbackId);
        return call;
    }

    public String url;
    public String moduleName;
    public String methodName;
    public String callbackId;
    public Map<String, String> params = new HashMap<>();

    public void dispatch(HyperWebView webView) {
        MethodMatchStrategy strategy = HyperEngine.getMethodMatchStrategy();
        // get module by name
        final HyperModule hyperModule = WebBridgeUtils.getModule(moduleName);

        // An unknown module or method is logged and tracked, and the page never gets a callback.
        if (hyperModule == null) {
            Log.w(TAG, "can`t find moduleName：" + moduleName);
            DebugUtil.trackErrorMessage(url, "没找到模块");
            return;
        }

        // try get method
        Method method = strategy.query(hyperModule, methodName, params.keySet());

        if (method == null) {
            Log.w(TAG, "can`t find " + methodName + " in " + moduleName);
            DebugUtil.trackErrorMessage(url, "没找到方法");
            return;
        }

        // Caller and web view are set on the module before invoke so the method sees this call's
        // view; reflection failures, including exceptions thrown inside the method, are only
        // printed and dispatch returns normally.
        try {
            hyperModule.setCaller(HyperModule.Caller.WEBVIEW);
            hyperModule.setWebView(webView);
            WebViewCallback callback = new WebViewCallback(webView, callbackId);
            Object[] methodParams = strategy.inflateParams(method, params, callback);
            method.invoke(hyperModule, methodParams);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
