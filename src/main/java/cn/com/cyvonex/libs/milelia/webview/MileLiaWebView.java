/*
 * WebView subclass that applies a regex white list to request interception, turns null URLs into
 * empty strings before loading, and enables JavaScript and file access after XML inflation.
 * MileLiaWebViewClient calls isInWhiteList before serving local files, and calls disableMileLia
 * before overriding navigation or tracking.
 */
package cn.com.cyvonex.libs.milelia.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.cyvonex.libs.milelia.MileLia;

import milelia.router.UrlUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public class MileLiaWebView
        extends WebView {


    public MileLiaWebView(Context context) {
        super(context);
    }

    public MileLiaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MileLiaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false here; a subclass returning true stops MileLiaWebViewClient from overriding
     * navigation or tracking this view.
     */
    public boolean disableMileLia(){
        return false;
    }

    private boolean isUrlMatch(String pattern,String url){
        Pattern p = Pattern.compile(pattern);
        if(p.matcher(url).matches()) {
            return true;
        }
        return false;
    }

    public boolean isInWhiteList(String url) {
        ArrayList<String> list = MileLia.getInstance().getWhiteList();
        // A null or empty list white-lists nothing, so the client intercepts no request from this
        // view.
        if(list == null || list.size() <= 0){
            return false;
        }
        for(String value : list){
            if(isUrlMatch(value,url)){
                return true;
            }
        }

        return false;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // A null URL is replaced with the empty string before it reaches WebView.
        super.loadUrl(url == null ? "" : url,additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url == null ? "" : url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Runs only after XML inflation, so a view built in code gets none of these settings.
        WebSettings mWebSettings = getSettings();
        if (mWebSettings != null) {
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setAllowContentAccess(true);
            // Both setters exist from API 16; they keep scripts on file: pages away from other
            // file: URLs and other origins.
            if (Build.VERSION.SDK_INT >= 16) {
                mWebSettings.setAllowFileAccessFromFileURLs(false);
                mWebSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            mWebSettings.setJavaScriptEnabled(true);

        }
    }

    /**
     * 可以根据自己的URL规则拦截
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean resourceInterceptAdjust(WebView view, String url) {
        // True only when MileLia is disabled globally, a view is given and UrlUtils resolves a
        // local path for the URL.
        String localUrl = UrlUtils.resolveExistingPath(url);
        boolean disableBooster = MileLia.getInstance().isDisableMileLia() && view != null && !TextUtils.isEmpty(localUrl);
        return disableBooster;
    }


}
