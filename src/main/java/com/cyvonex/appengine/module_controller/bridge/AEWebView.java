/*
 * Sets up a WebView for hosting pages. Both constructors and setting() apply the same settings:
 * JavaScript and DOM storage on, app cache off, zoom controls hidden, single-column layout,
 * transparent background, and mixed content blocked from API 21. setting() also installs
 * pass-through listeners and an identity URL interceptor, and creates the AEWebViewClient. loadUrl
 * stores the URL and start time in shared preferences, resets HostRetryUtils.loadIndex, writes
 * cookies, sends tracking events through the controller, and then loads the page. AEWebViewClient
 * reads those preference keys back to time the load and to decide whether to retry. destroy clears
 * page state before releasing the view.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.cyvonex.appengine.module_controller.R;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.utils.DateUtil;
import com.cyvonex.appengine.module_controller.utils.HostRetryUtils;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;

import hyper.bridge.ModuleSpec;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 容器webView
 */

public class AEWebView extends HyperWebView {

    /**
     * Receives trackEvent calls from loadUrl. It stays null until bindController or setting()
     * runs, and every use is guarded by a null check.
     */
    public AEControllerInterface mController;
    /**
     * Created only by setting(), so it is null until then.
     */
    public AEWebViewClient client;
    /**
     * Kept from the constructor; setting() uses it for the cache directory and loadUrl uses it for
     * the cookie sync manager.
     */
    public Context context;

    /**
     * Stores the controller and forwards it to the client only if setting() has already created
     * one. Because setting() builds a new client without a controller, call this after setting()
     * so the client's tracking events are sent.
     */
    public void bindController(AEControllerInterface controller) {
        mController = controller;
        if (client != null) {
            client.bindController(mController);
        }
    }

    /**
     * Constructor used for layout inflation. It applies the same setup as the one-argument
     * constructor, with attributes passed to the parent.
     */
    public AEWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        /*清空缓存*/
        clearCache(true);
        clearHistory();
        /*获取页面控件的焦点*/
        requestFocus();
        /*不进行缓存*/
        getSettings().setAppCacheEnabled(false);
        /*启用数据库存储*/
        getSettings().setDatabaseEnabled(true);
        /*透明状态*/
        setBackground(context.getResources().getDrawable(R.drawable.bg_hycommon));
        // setBackgroundColor(0) sets ARGB 0x00000000, which is fully transparent, and the next
        // line sets the resulting background drawable's alpha to 0 so nothing of it shows.
        setBackgroundColor(0);
        getBackground().setAlpha(0);

        /*默认缓存AppCache*/
        String cacheDir = context.getApplicationContext().getCacheDir().getAbsolutePath() + "/vkwebcache";
        // Places the app cache under the application's cache directory, e.g.
        // <cacheDir>/vkwebcache; the path only matters where app cache is enabled.
        getSettings().setAppCachePath(cacheDir);
        /*启用JavaScript*/
        getSettings().setJavaScriptEnabled(true);
        /*支持缩放*/
        getSettings().setSupportZoom(true);
        /*禁用内置缩放装置*/
        getSettings().setBuiltInZoomControls(false);
        /*启用DOM本地存储*/
        getSettings().setDomStorageEnabled(true);
        /*
         * 设置Webivew是否使用预览模式加载界面,在web中有个viewpager标签属性。
         * 如果设置成true就可以使用viewpager来调整屏幕。如果设置了，就必须要有道图片，否则页面空白。
         * */
        getSettings().setLoadWithOverviewMode(false);
        /*去掉放大缩小按钮*/
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        /*webview排版在手机端只有一列*/
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        // setMediaPlaybackRequiresUserGesture exists from API 17, so this guard keeps older
        // devices from calling a method they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            /*允许无用户手势时播放媒体*/
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Lets the page's viewport meta tag set the layout width instead of using the screen
        // width.
        getSettings().setUseWideViewPort(true);


        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists from API 21; NEVER_ALLOW stops an https page from loading
        // http subresources.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            /*系统版本5.0及以上时，不允许混合内容*/
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * 覆写Destroy方法，对资源进行释放
     */
    @Override
    public void destroy() {
        //清除缓存
        clearCache(true);
        //清除表单数据
        clearFormData();
        //清除查找匹配高亮
        clearMatches();
        //清除SSL预设值
        clearSslPreferences();
        //清除正在消失的子View
        clearDisappearingChildren();
        //清除WebView历史
        clearHistory();
        //清除动画
        clearAnimation();
        // Goes through super.loadUrl, bypassing this class's override, so teardown writes no
        // preferences or cookies and sends no tracking events.
        super.loadUrl("about:blank");
        //移除Root中的View组件
        removeAllViews();
        freeMemory();
        // Called last because the WebView must not be used after destroy.
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // Resetting to 0 lets AEWebViewClient.sensorDataTime report the load time for this load
        // exactly once, since it increments loadIndex on its first report.
        HostRetryUtils.loadIndex = 0;
        // Stored even when url is null. onPageFinished compares it with the last failing URL to
        // tell a real success from a page that finished after an error.
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagUrl", url);
        // onPageFinished subtracts this value from the finish time. For example, a start of 1000
        // ms and a finish of 3500 ms gives a load time of 2500 ms.
        SharePreUtil.saveLongData(ApplicationHelper.getAppContext(), "aeroomkit_startload_time", System.currentTimeMillis());
        // Guards only the logging and encoding; a null url still reaches the cookie calls and
        // super.loadUrl.
        if (url != null) {
            Vklogger.e("domain aewebview开始加载-loadUrl" + url.toString());
            String saveroomUrl = url;
            try {
                Vklogger.e("保存ae-roomUrl" + url);
                // The URL is stored percent-encoded, e.g. "?a=b" becomes "%3Fa%3Db". If encoding
                // throws, the raw url stays in saveroomUrl and is stored as-is.
                saveroomUrl = URLEncoder.encode(url, "UTF-8");
                Vklogger.e("保存ae-roomUrl 编码之后" + saveroomUrl);
            } catch (Exception e) {

            }
            SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "ae-roomUrl", saveroomUrl);
        }

        try {
            /*拿到应用程序标签,也就是版本*/
            String label = AEAccount.productTag.substring(AEAccount.productTag.indexOf("-") + 1);
            label = ApplicationHelper.getAppContext().getPackageManager().getPackageInfo(ApplicationHelper.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        String useragent = getSettings().getUserAgentString();
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on before any cookie is written for this URL.
        cookieManager.setAcceptCookie(true);
        // The same isFromApp=1 cookie is set against the page URL for two domains, with an expiry
        // taken from DateUtil.localTimeToGMT.
        cookieManager.setCookie(url, "isFromApp=1;Domain=.classroom-qa.example;Path=/;expires=" + DateUtil.Companion.localTimeToGMT() + ";Version=1;");
        cookieManager.setCookie(url, "isFromApp=1;Domain=.classroom.example;Path=/;expires=" + DateUtil.Companion.localTimeToGMT() + ";Version=1;");

        // flush writes the cookies accepted so far to persistent storage before the page request
        // is made.
        CookieManager.getInstance().flush();

        HashMap<String, String> origincookie = new HashMap<>();
        // Reports only how many account cookies exist, e.g. "3" for three entries, not their
        // contents.
        origincookie.put("origin-cookie", String.valueOf(AEAccount.cookie.size()));

        Vklogger.e("ENGINE_CLASSROOM_TAG::origin-cookie-> " + AEAccount.cookie.size());

        // Applies each account cookie string to the URL in list order, so a later entry with the
        // same name replaces an earlier one. Nothing is applied when the list is empty.
        for (int i = 0; i < AEAccount.cookie.size(); i++) {
            cookieManager.setCookie(url, AEAccount.cookie.get(i));
            CookieManager.getInstance().flush();
        }
        CookieManager.getInstance().flush();

        String userAgent = getSettings().getUserAgentString();

        Vklogger.e("userAgent:" + userAgent);
        // Logs only whether a cookie string exists for the URL, never its value.
        Vklogger.e("cookie:" + (cookieManager.getCookie(url) != null));

        HashMap<String, String> useruamap = new HashMap<>();
        useruamap.put("userAgent", userAgent);

        // Four separate trackEvent calls share the same tag and name but carry different maps:
        // cookie count, user agent, cookie presence and URL. Each is skipped while the controller
        // is null.
        if (mController != null) {
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂用户信息日志", origincookie);
        }
        if (mController != null) {
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂用户信息日志", useruamap);
        }
        HashMap<String, String> cookiemap = new HashMap<>();
        // The value is the string "true" or "false" depending on whether CookieManager returns any
        // cookie for the URL.
        cookiemap.put("cookie", String.valueOf(cookieManager.getCookie(url) != null));

        HashMap<String, String> tempurlmap = new HashMap<>();
        tempurlmap.put("url", url);



        if (mController != null) {
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂用户信息日志", cookiemap);
        }

        if (mController != null) {
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂用户信息日志", tempurlmap);
            Vklogger.e("ENGINE_CLASSROOM_TAG:存储ua cookie");
        }
        Vklogger.e("cookiestr:" + (cookieManager.getCookie(url) != null));

        // Called after all cookies are set and flushed so the first request for the page carries
        // them.
        super.loadUrl(url);
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
    }

    /**
     * Call once before loading. It replaces mController, applies file-access rules and the shared
     * settings, and installs a new AEWebViewClient that receives the display listener and bridge.
     */
    public void setting(WebViewDisplay lisenter, AECommonBridge uiProcessor, AEControllerInterface controller) {
        mController = controller;

        // File access is allowed, but from API 16 scripts on file URLs may not read other files or
        // other origins.
        getSettings().setAllowFileAccess(true);
        //禁止file协议下的js跨域访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        setLoadingListener(new LoadingListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        });
        // Because this interceptor is non-null, AEWebViewClient.shouldOverrideUrlLoading uses it
        // instead of HyperEngine's default, and the URL passes through unchanged.
        setUrlInterceptor(new UrlInterceptor() {
            @Override
            public ModuleSpec process(ModuleSpec spec) {
                return spec;
            }
        });
        setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {

            }
        });
        /*清空缓存*/
        clearCache(true);
        clearHistory();
        /*获取页面控件的焦点*/
        requestFocus();
        /*不进行缓存*/
        getSettings().setAppCacheEnabled(false);
        /*启用数据库存储*/
        getSettings().setDatabaseEnabled(true);
        /*透明状态*/
        setBackgroundColor(0);
        // Unlike the constructors, this does not set the drawable first; it relies on
        // setBackgroundColor(0) having given the view a background to adjust.
        getBackground().setAlpha(0);


        /*默认缓存AppCache*/
        String cacheDir = context.getCacheDir().getAbsolutePath() + "/vkwebcache";
        getSettings().setAppCachePath(cacheDir);
        /*启用JavaScript*/
        getSettings().setJavaScriptEnabled(true);
        /*支持缩放*/
        getSettings().setSupportZoom(true);
        /*禁用内置缩放装置*/
        getSettings().setBuiltInZoomControls(false);
        /*启用DOM本地存储*/
        getSettings().setDomStorageEnabled(true);
        /*
         * 设置Webivew是否使用预览模式加载界面,在web中有个viewpager标签属性。
         * 如果设置成true就可以使用viewpager来调整屏幕。如果设置了，就必须要有道图片，否则页面空白。
         * */
        getSettings().setLoadWithOverviewMode(false);
        /*去掉放大缩小按钮*/
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        /*webview排版在手机端只有一列*/
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            /*允许无用户手势时播放媒体*/
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        getSettings().setUseWideViewPort(true);


        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Each call replaces the previous client. The new client's controller stays null until
        // bindController is called.
        client = new AEWebViewClient(lisenter, uiProcessor);
        setWebViewClient(client);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            /*系统版本5.0及以上时，不允许混合内容*/
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Constructor for code-created views. Its setup matches the attribute constructor, including
     * the transparent background and disabled app cache.
     */
    public AEWebView(Context context) {
        super(context);
        this.context = context;
        /*清空缓存*/
        clearCache(true);
        clearHistory();
        /*获取页面控件的焦点*/
        requestFocus();
        /*不进行缓存*/
        getSettings().setAppCacheEnabled(false);
        /*启用数据库存储*/
        getSettings().setDatabaseEnabled(true);
        /*透明状态*/
        setBackground(context.getResources().getDrawable(R.drawable.bg_hycommon));
        setBackgroundColor(0);
        getBackground().setAlpha(0);


        /*默认缓存AppCache*/
        String cacheDir = context.getApplicationContext().getCacheDir().getAbsolutePath() + "/vkwebcache";
        getSettings().setAppCachePath(cacheDir);
        /*启用JavaScript*/
        getSettings().setJavaScriptEnabled(true);
        /*支持缩放*/
        getSettings().setSupportZoom(true);
        /*禁用内置缩放装置*/
        getSettings().setBuiltInZoomControls(false);
        /*启用DOM本地存储*/
        getSettings().setDomStorageEnabled(true);
        /*
         * 设置Webivew是否使用预览模式加载界面,在web中有个viewpager标签属性。
         * 如果设置成true就可以使用viewpager来调整屏幕。如果设置了，就必须要有道图片，否则页面空白。
         * */
        getSettings().setLoadWithOverviewMode(false);
        /*去掉放大缩小按钮*/
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        /*webview排版在手机端只有一列*/
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            /*允许无用户手势时播放媒体*/
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        getSettings().setUseWideViewPort(true);

        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            /*系统版本5.0及以上时，不允许混合内容*/
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }
}
