/*
 * Serves WebView resource requests from local files whenever UrlUtils resolves the request URL to
 * an existing path, and otherwise falls back to the default network load. It also measures each
 * page for the speed monitor and the APM engine. shouldInterceptRequest updates the shared
 * hitCount, missCount and localFlag; onPageStarted records mStart and a normalized mPageStartUrl;
 * onPageFinished reports only when its own normalized URL equals mPageStartUrl, using JavaScript
 * timing on KitKat and later or wall-clock time below it. Reporting clears mPageStartUrl, and the
 * APM path resets both counters. sendBoosterRequest and its helpers fetch GET requests directly
 * over HttpURLConnection, following redirects by hand.
 */
package cn.com.cyvonex.libs.milelia.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cyvonex.libs.milelia.MileLia;
import cn.com.cyvonex.libs.milelia.apm.WebViewPerformance;

import app.apm.ApmEngine;

import com.cyvonex.apm.eventenum.EventType;

import milelia.log.Logger2;
import milelia.router.UrlUtils;
import milelia.MimeTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 仿CDN加速的方式,实现WebView加速,使用的是Android Webkit提供的能力实现
 */
public class MileLiaWebViewClient
        extends WebViewClient {

    public static final String TAG = "MileLia";
    /**
     * Becomes true on the first local hit and is never cleared afterwards, so every later report
     * carries true and shouldTrack keeps passing.
     */
    public boolean localFlag = false;

    /**
     * Per-page counts of served and missed requests, changed under this object's lock because
     * shouldInterceptRequest runs off the UI thread; they reset only when the APM report runs, and
     * otherwise accumulate across pages.
     */
    public int hitCount;
    public int missCount;

    //用于计算某个网页加载时间
    public long mStart;
    public String mPageStartUrl;

    /* api >= 19 计算页面加载时间 */
    public static final String GET_PAGE_LOAD_TIME = "javascript:window.performance.timing.loadEventStart-window.performance.timing.navigationStart";
    /**
     * Like the line above, each expression yields a millisecond difference between two Navigation
     * Timing marks, stored by evaluateJSGetPerformance in the matching WebViewPerformance field.
     */
    public static final String GET_DOM_INTERACTIVE_TIME = "javascript:window.performance.timing.domInteractive-window.performance.timing.domLoading";
    public static final String GET_DOM_CONTENT_LOAD_TIME = "javascript:window.performance.timing.domContentLoadedEventStart-window.performance.timing.domLoading";
    public static final String GET_DOM_COMPLETE_TIME = "javascript:window.performance.timing.domComplete-window.performance.timing.domLoading";
    public static final String GET_PAGE_DOWNLOAD_TIME = "javascript:window.performance.timing.responseEnd-window.performance.timing.navigationStart";


    public MileLiaWebViewClient() {
        super();
    }

    /**
     * @param view       当前服务的WebView
     * @param request    请求
     * @return 本地拦截的响应
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String requestUrl = request.getUrl().toString();
        // With the library disabled globally nothing is intercepted; the default implementation
        // returns null, so WebView fetches the resource itself.
        if(MileLia.getInstance().isDisableMileLia()) {
            return super.shouldInterceptRequest(view,requestUrl);
        }
        // Only a MileLiaWebView applies the white list. Any other view goes straight to local
        // lookup.
        if(view instanceof MileLiaWebView){
            MileLiaWebView mileLiaView = (MileLiaWebView) view;
            if(!mileLiaView.isInWhiteList(requestUrl)){
                Logger2.log("不拦截Url:" + requestUrl);
                return super.shouldInterceptRequest(view, requestUrl);
            }
        }
        Logger2.log("拦截Url:" + requestUrl);
        File file = null;
        String localUrl = null;
        String mimeType = null;

        // Only http and https URLs are looked up locally; any other scheme leaves localUrl null
        // and is counted as a miss.
        if(!TextUtils.isEmpty(requestUrl)
                && (requestUrl.startsWith("http://") || requestUrl.startsWith("https://"))){
            localUrl = UrlUtils.resolveExistingPath(requestUrl);
            mimeType = UrlUtils.getMimeType(localUrl);
        }

        if(!TextUtils.isEmpty(localUrl)) {
            Logger2.log("onHit-->" + requestUrl + ":" + localUrl);
            try {
                URL url = new URL(localUrl);
                file = new File(url.getPath());
                // onHit and the hit count happen before the file is opened, so if opening fails
                // the same request is also reported below as a miss.
                if(MileLia.getInstance().getHitMonitor() != null) {
                    MileLia.getInstance().getHitMonitor().onHit(requestUrl,file.getAbsolutePath());
                }
                synchronized (this) {
                    hitCount++;
                }
                // Records that this client has served at least one local file, which shouldTrack
                // requires.
                localFlag = true;
                // A missing or unreadable file makes FileInputStream throw; the catch logs it and
                // control falls through to the miss path.
                WebResourceResponse response = new WebResourceResponse(mimeType, "utf-8",
                        new FileInputStream(file));
                // Every local response carries the same header map from MileLia, whichever file is
                // served.
                response.setResponseHeaders(MileLia.getInstance().getHeader());
                return response;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e){
                Logger2.log(file.getAbsolutePath() + ";" + e.getMessage());
            }
        }

        // Reached when no local path resolved or serving the file threw; the request is counted
        // and handed back to default loading.
        Logger2.log("onMiss-->" + requestUrl);
        if(MileLia.getInstance().getHitMonitor() != null) {
            MileLia.getInstance().getHitMonitor().onMiss(requestUrl);
        }
        synchronized (this) {
            missCount++;
        }
        return super.shouldInterceptRequest(view, requestUrl);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Start time and URL that onPageFinished later matches against.
        mStart = System.currentTimeMillis();
        mPageStartUrl = url;
        // An unparsable URL is kept as given; onPageFinished falls back the same way, so the two
        // still compare equal.
        try {
            URL url1 = new URL(url);
            mPageStartUrl = url1.getProtocol() + "://" + url1.getHost() + url1.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        // Normalized as in onPageStarted, so a finish for a page other than the recorded one does
        // not match.
        String pageUrl = url;
        try {
            URL url1 = new URL(url);
            pageUrl = url1.getProtocol() + "://" + url1.getHost() + url1.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // On KitKat and later the timings come from the page's Navigation Timing values; below it,
        // wall-clock time since onPageStarted is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript("console.log(\"aa\")", null);

            evaluateJSGetPerformance(view,url);

        } else {
            // Example: start at 1000 ms and finish at 2350 ms gives pageLoadTime 1350. Clearing
            // mPageStartUrl afterwards also makes the APM check below fail for this page.
            if(MileLia.getInstance().getSpeedMonitor() != null
                    && !TextUtils.isEmpty(mPageStartUrl) && mPageStartUrl.equals(pageUrl)) {
                WebViewPerformance performance = new WebViewPerformance();
                performance.url = url;
                performance.hitCount = hitCount;
                performance.missCount = missCount;
                performance.pageLoadTime = System.currentTimeMillis() - mStart;
                performance.localFlag = localFlag;
                MileLia.getInstance().getSpeedMonitor().onEnd(performance);
                mPageStartUrl = "";
            }
        }



        // On KitKat and later the JavaScript callbacks run later on the UI thread, so
        // mPageStartUrl is still set here; the event reports counts since the last reset, then the
        // counters restart.
        if(!TextUtils.isEmpty(mPageStartUrl) && mPageStartUrl.equals(pageUrl) && shouldTrack(view,pageUrl)) {
            synchronized (this) {
                apmTrack(url,missCount,hitCount);
                missCount = 0;
                hitCount = 0;
            }
        }

        super.onPageFinished(view, url);
    }

    private void evaluateJSGetPerformance(final WebView view, final String url) {
        // Skipped when there is no pending page start, such as after an earlier report cleared it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || TextUtils.isEmpty(mPageStartUrl)) {
            return;
        }

        // Counters and localFlag are copied now, before onPageFinished resets them, so the
        // callbacks report this page's counts.
        final WebViewPerformance performance = new WebViewPerformance();
        performance.url = url;
        performance.hitCount = hitCount;
        performance.missCount = missCount;
        performance.localFlag = localFlag;
        performance.byJs = true;

        //loadEventEnd 为 0 时页面尚未加载完成，不统计
        view.evaluateJavascript("javascript:window.performance.timing.loadEventEnd", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The value arrives as a JSON-encoded string; 0 means the load event has not
                // ended, so nothing is measured and mPageStartUrl stays set for a later finish.
                if (Double.parseDouble(value) == 0) {
                    return;
                }

                // Each of the five evaluations fills one field of the shared object and calls
                // track, which forwards it only if isValid() accepts its partly filled state.
                view.evaluateJavascript(GET_PAGE_LOAD_TIME, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // E.g. loadEventStart 1700 and navigationStart 1000 give pageLoadTime 700.
                        performance.pageLoadTime = Double.parseDouble(value);
                        track(performance);
                    }
                });
                view.evaluateJavascript(GET_DOM_INTERACTIVE_TIME, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        performance.domInteractiveTime = Double.parseDouble(value);
                        track(performance);
                    }
                });
                view.evaluateJavascript(GET_DOM_CONTENT_LOAD_TIME, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        performance.domContentLoadTime = Double.parseDouble(value);
                        track(performance);
                    }
                });
                view.evaluateJavascript(GET_DOM_COMPLETE_TIME, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        performance.domCompleteTime = Double.parseDouble(value);
                        track(performance);
                    }
                });
                view.evaluateJavascript(GET_PAGE_DOWNLOAD_TIME, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        performance.pageDownloadTime = Double.parseDouble(value);
                        track(performance);
                    }
                });

                // Cleared as soon as the evaluations are queued, before any result arrives, so a
                // repeated finish for this page starts no new measurement.
                mPageStartUrl = "";
            }
        });
    }

    private void track(WebViewPerformance performance) {
        // Forwarded only when isValid() passes and a speed monitor is registered.
        if(performance.isValid()) {
            if(MileLia.getInstance().getSpeedMonitor() != null) {
                MileLia.getInstance().getSpeedMonitor().onEnd(performance);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse sendBoosterRequest(WebResourceRequest request) {
        // Only GET is fetched here; any other method returns null.
        if (!"get".equalsIgnoreCase(request.getMethod())) {
            return null;
        }

        try {

            String url = request.getUrl().toString();
            HttpURLConnection urlConnection = null;
            long startRequest = System.currentTimeMillis();
            // getRealConnection may return null; the next call then throws, and the catch turns
            // that into a null result.
            urlConnection = getRealConnection(request, url);
            String contentType = urlConnection.getContentType();
            contentType = getContentType(contentType, url);
            long endRequest = System.currentTimeMillis();
            // Status, reason and headers pass through unchanged; getInputStream throws for error
            // statuses such as 404, which also ends in null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new WebResourceResponse(contentType, "utf-8",
                        urlConnection.getResponseCode(), urlConnection.getResponseMessage(),
                        getHttpResponseHeader(urlConnection),
                        urlConnection.getInputStream());
            } else {
                return new WebResourceResponse(contentType, "utf-8", urlConnection.getInputStream());
            }
        } catch (Exception e) {

        }
        return null;
    }

    private String getContentType(String contentType, String url) {
        if(TextUtils.isEmpty(contentType)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            contentType = MimeTypes.getContentTypeByExtension(extension);
            if(TextUtils.isEmpty(contentType)) {
                contentType = "*/*";
            }
        }

        return contentType;
    }

    private HttpURLConnection getRealConnection(WebResourceRequest request, String url) {
        HttpURLConnection urlConnection = null;
        try {
            // getResponseCode sends the request, so the status check below is where the network
            // call happens.
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            buildConnection(urlConnection, request);
            if ( urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                switch (urlConnection.getResponseCode()) {
                    // The same request is reissued to the Location URL recursively; a missing
                    // Location makes new URL throw inside that call, which then returns null.
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        // get redirect url from "location" header field
                        String newUrl = urlConnection.getHeaderField("Location");
                        urlConnection.disconnect();
                        urlConnection = getRealConnection(request, newUrl);
                        break;
                    // 304 and every other non-200 status return the connection as it is.
                    case HttpURLConnection.HTTP_NOT_MODIFIED:
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // After an I/O failure the connection reached so far is returned, or null if none was
            // opened.
            e.printStackTrace();
        }
        return urlConnection;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void buildConnection(HttpURLConnection urlConnection, WebResourceRequest request) {
        try {
            // Method and all request headers are copied from the WebView request; an unsupported
            // method throws ProtocolException, which is only logged.
            urlConnection.setRequestMethod(request.getMethod());
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // 10 s to connect and 40 s to read before the connection throws.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(40000);
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    private Map<String, String> getHttpResponseHeader(HttpURLConnection urlConnection) {
        Map<String, String> header = new LinkedHashMap<>();
        // Reads fields by index until getHeaderField returns null; for a repeated name such as
        // Set-Cookie, put keeps only the last value.
        for (int i = 0; ; i++) {
            String mine = urlConnection.getHeaderField(i);
            if (mine == null) {
                break;
            }
            header.put(urlConnection.getHeaderFieldKey(i), mine);
        }
        return header;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A MileLiaWebView that opts out keeps default navigation; any other WebView always gets
        // the local lookup.
        if (view instanceof MileLiaWebView) {
            MileLiaWebView mileLiaView = (MileLiaWebView) view;
            if(mileLiaView.disableMileLia()) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        // A non-empty local URL replaces the navigation: it loads into the same view, and
        // returning true stops WebView from loading the original.
        String overrideUrl = UrlUtils.resolveLocalUrl(url);
        if(!TextUtils.isEmpty(overrideUrl)) {
            view.loadUrl(overrideUrl);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Sends one performance event named "milelia" carrying the URL and both counters.
     */
    public void apmTrack(String url, int missCount, int hitCount) {
        // A failed put is only logged, and the event is still sent with the fields added so far.
        JSONObject result = new JSONObject();
        try {
            result.put("url",url);
            result.put("missCount",missCount);
            result.put("hitCount",hitCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().reportEvent(EventType.performance, "milelia", result);
    }

    private boolean shouldTrack(WebView view,String url) {
        // Tracked only for a MileLiaWebView that has not opted out and has had at least one
        // local hit since this client was created.
        if(!(view instanceof MileLiaWebView)) {
            return false;
        }
        MileLiaWebView mileLiaView = (MileLiaWebView) view;
        if(mileLiaView.disableMileLia() || !localFlag) {
            return false;
        } else {
            return true;
        }
    }
}
