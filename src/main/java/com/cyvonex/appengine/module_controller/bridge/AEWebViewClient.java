package com.cyvonex.appengine.module_controller.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.utils.HostRetryUtils;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;

import hyper.bridge.ModuleSpec;
import network.monitor.NetworkUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class AEWebViewClient extends HyperWebViewClient {
    /**
     * Passed by onPageFinished and the only status that triggers the extra troubleshooting event
     * in sensorData.
     */
    public static final int SUCCESS_CODE = 200;//表示获取数据成功
    public WebViewDisplay display;
    public AECommonBridge bridge;
    /**
     * display and bridge are used without null checks in onPageStarted, onPageFinished and
     * shouldOverrideUrlLoading, so both must be non-null.
     */
    public AEWebViewClient(WebViewDisplay display, AECommonBridge bridge) {
        this.display = display;
        this.bridge = bridge;
    }

    private void sensorData(String url, int status_code, String headers) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String param = "";
                String[] splitParam = url.split("\\?");
                if (splitParam != null && splitParam.length > 1) {
                    param = splitParam[1];
                }
                HashMap<String, String> sensorMap = new HashMap<>();
                HashMap<String, String> sensorMap1 = new HashMap<>();

                sensorMap.put("host", uri.getHost());
                sensorMap.put("path", uri.getPath());
                sensorMap.put("originUrl", url);
                sensorMap.put("param",  param);
                sensorMap.put("status_code",status_code+" "+headers);
                sensorMap.put("net_state",""+ NetworkUtils2.getNetworkState(ApplicationHelper.getAppContext()));

                if (mController != null) {
                    mController.trackEvent("ENGINE_CLASSROOM_TAG:", "h5跳转", sensorMap);

                    if (status_code==200){
                        sensorMap1.put("code","code200");
                        sensorMap1.put("url",url);
                        mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂供排障平台", sensorMap1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one error-code event with the URL, the numeric code as text, and the description under
     * the key "reson".
     */
    private void sensorDataCode(String url, int status_code, String headers) {
        try {
            if (mController != null) {
                HashMap<String, String> sensorMap = new HashMap<>();
                sensorMap.put("originUrl",url);
                sensorMap.put("code",""+status_code);
                sensorMap.put("reson",""+headers);
                mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂错误码统计", sensorMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only while loadIndex is 0 and then increments it. As a result, only the first
     * onPageFinished after each AEWebView.loadUrl is timed, and later finishes such as redirects
     * are skipped. The URL is appended to the event name itself.
     */
    private void sensorDataTime(long time,String url) {
        if (HostRetryUtils.loadIndex != 0) {
            Vklogger.e("加载时长不统计");
            return ;
        }
        HostRetryUtils.loadIndex ++;
        Vklogger.e("加载时长" + time+url);
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                HashMap<String,String> map = new HashMap<>();
                map.put("time", ""+time);

                if (mController != null) {
                    mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂页面加载时长originUrl:" + url, map);
                }
            }
        } catch (Exception w) {
            w.printStackTrace();
        }

    }

    /**
     * Null until bindController is called; every tracking call in this class checks it first.
     */
    public AEControllerInterface mController;
    public void bindController(AEControllerInterface controller) {
        mController = controller;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        display.onPageFinished();
        sensorData(url, SUCCESS_CODE, "onReceivedSuccess");
        /*计算加载时长*/
        sensorDataTime(System.currentTimeMillis() - SharePreUtil.getLongData(ApplicationHelper.getAppContext(), "aeroomkit_startload_time", 0L), url);
        Vklogger.e("domain onPageFinished加载成功");
        try {
            // The two defaults differ ("default" vs "default-tag"), so when either key is missing
            // the load counts as a success rather than a match.
            if (!SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", "default").equals(SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrl", "default-tag"))) {
                /*正常成功*/
                Vklogger.e("domain onPageFinish判断是否为真成功domainTagErrorUrl" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", ""));
                Vklogger.e("domain onPageFinish判断是否为真成功domainTagUrl" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrl", ""));
                HostRetryUtils.loadSuccess(url, this);
            } else {
                Vklogger.e("domain onPageFinish判断是否为假成功domainTagUrl" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrl", ""));
                /*假成功*/
                if (!HostRetryUtils.checkErrorDes(
                        SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode", -10000),
                        SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des", ""),
                        bridge,
                        SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", ""),
                        this)) {
                    /*最终失败*/
                    Vklogger.e("domain 最终重试失败" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", ""));
                    display.weberror();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Forwarded after super so the display sees the URL and favicon of each started page.
        display.onPageStarted(url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only delegates to super; the error state that onPageFinished reads is written by the
        // four-argument overload at the bottom of this class.
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);


        // HTTP errors are reported with their status code, plus a troubleshooting event whose code
        // reads like "codefail404". No domainTagErrorUrl keys are written here, so an HTTP error
        // alone does not make onPageFinished retry.
        sensorData(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError");
        HashMap<String, String> map = new HashMap<>();
        map.put("code","codefail"+errorResponse.getStatusCode());
        map.put("reson","onReceivedHttpError");
        map.put("url",request.getUrl().toString());
        if (mController != null) {
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂供排障平台", map);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Reports the primary SSL error code as the status; the handling of the handler is left to
        // super.
        sensorData(error.getUrl(), error.getPrimaryError(), "onReceivedSslError");
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        /*file:///地址直接读取本地文件*/
        if (url.startsWith("file:///")) {
            try {
                // Canonicalizing resolves ".." and symbolic links before the check below. A path
                // equal to or inside the app data directory gets an empty text/plain response with
                // a null stream.
                File file = new File(url.replace("file:///", "")).getCanonicalFile();
                String dataDir = new File(ApplicationHelper.getAppContext().getApplicationInfo().dataDir).getCanonicalPath();
                if (file.getPath().equals(dataDir) || file.getPath().startsWith(dataDir + File.separator)) {
                    return new WebResourceResponse("text/plain", "utf-8", null);
                }
                FileInputStream fis = new FileInputStream(file);
                WebResourceResponse response = new WebResourceResponse("image/*", "utf-8", fis);
                return response;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Assumes the view is a HyperWebView. It uses the view's own interceptor, set by
        // AEWebView.setting(), or HyperEngine's default when none is set.
        HyperWebView client = (HyperWebView) view;
        UrlInterceptor interceptor;
        Uri uri;
        if (client.getUrlInterceptor() == null) {
            interceptor = HyperEngine.getDefaultUrlInterceptor();
        } else {
            interceptor = client.getUrlInterceptor();
        }
        ModuleSpec spec = interceptor.process(ModuleSpec.create(url));
        uri = Uri.parse(spec.getName());
        // Super alone decides whether the URL is intercepted; only then is the
        // interceptor-processed URI handed to the bridge, and the same decision is returned.
        boolean intercept = super.shouldOverrideUrlLoading(view, url);
        if (intercept) {
            bridge.uiInvokeMethod(uri);
        }
        Vklogger.e("domain-shouldOverrideUrlLoading");

        return intercept;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // The latest error overwrites the previous one in all three keys, and they are stored
        // before tracking so onPageFinished can read them. The four-argument overload gives a
        // numeric code such as -2 from the WebViewClient constants.
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des", description);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", failingUrl);
        SharePreUtil.saveIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode", errorCode);
        Vklogger.e("domain 记录onReceivedError：" + errorCode + "|" + failingUrl);
        sensorData(failingUrl, errorCode, description);
        sensorDataCode(failingUrl, errorCode, description);


    }

}
