/*
 * Wraps a HyperWebView page with two watchdog timers driven by one Handler. waitForCallback arms a
 * 30 second page-load timeout, which the internal client cancels when the page finishes or a load
 * error arrives; if it expires, the load callback's onPageTimeOut runs. waitGetPPTInfo arms a 5
 * second timeout whose expiry calls the PPT callback's onGetPPTInfoRetry, and stopWaitPPTInfo
 * cancels it. Page start, finish and error events are relayed to the load callback, and touch
 * handling is gated by the PPT callback. release cancels both timers before destroying the
 * WebView.
 */
package com.cyvonex.playbacksdk.weidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;

import f.u.l.logging.Logger2;

import java.lang.ref.SoftReference;

public class VKCourseView extends HyperWebView {
    /**
     * Delays are in milliseconds and are passed to sendEmptyMessageDelayed.
     */
    public static final int TIME_OUT = 30 * 1000; //网页超时
    public static final int GET_PPT_INFO_TIME_OUT = 5 * 1000; //获取ppt信息超时
    /**
     * These are the Message.what codes that let TimeoutHandler tell the two timers apart.
     */
    public static final int CASE_TIME_OUT = 10; //网页超时标志
    public static final int CASE_GET_PPT_INFO_TIME_OUT = 11; //获取ppt信息超时标志
    /**
     * The web client and the timeout path call this without a null check, so it has to be set
     * before a page loads or a load timeout is armed.
     */
    public WebLoadCallback mLoadCallback;
    /**
     * May stay null, in which case touches never reach the WebView; a PPT-info timeout that fires
     * needs it to be set.
     */
    public WebPPTCallback mPPTCallBack;
    public TimeoutHandler mHandler;

    public interface WebLoadCallback {
        void onPageStarted();

        void onPageFinished();

        void onReceivedError();

        void onPageTimeOut();
    }

    public interface WebPPTCallback {
        boolean checkInterceptTouchEvent();

        void onGetPPTInfoRetry();
    }

    /**
     * The class is static and holds only a SoftReference, so queued delayed messages do not keep
     * the view strongly reachable. Its no-argument Handler constructor binds it to the looper of
     * the thread that constructs the view.
     */
    private static class TimeoutHandler extends Handler {
        public SoftReference<VKCourseView> viewRef;

        public TimeoutHandler(VKCourseView courseView) {
            viewRef = new SoftReference<>(courseView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VKCourseView courseView = viewRef.get();
            // If the view has been collected, pending timer messages are discarded instead of
            // delivered.
            if (courseView == null) {
                removeMessages(CASE_TIME_OUT);
                removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
                return;
            }
            switch (msg.what) {
                case CASE_TIME_OUT:
                    courseView.loadUrlTimeOut();
                    break;
                case CASE_GET_PPT_INFO_TIME_OUT:
                    courseView.retryGetPPTInfo();
            }

        }
    }

    private void init() {
        mHandler = new TimeoutHandler(this);
        WebSettings o = getSettings();
        o.setCacheMode(WebSettings.LOAD_DEFAULT);
        o.setDomStorageEnabled(true);
        o.setAppCacheEnabled(true);//开启application Cache
        // 支持播放音频自动
        o.setMediaPlaybackRequiresUserGesture(false);
        // 开启混合模式加载
        o.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Installs the client that relays page events and stops the load timer.
        setWebViewClient(new WebClient());
    }

    private class WebClient extends HyperWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The load timeout is removed before the callback runs, so a finished page does not
            // also report a timeout.
            finishWaitCallback();
            Logger2.error("course onPageFinished-------->");
            mLoadCallback.onPageFinished();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            mLoadCallback.onPageStarted();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            mLoadCallback.onReceivedError();
            Logger2.error("course onReceivedError-------->");
            // An error also cancels the pending load timeout.
            finishWaitCallback();
        }
    }

    public VKCourseView(Context context) {
        this(context, null);
    }

    public VKCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void loadWebUrl(String url) {
        loadUrl(url);
    }

    public void setLoadCallback(WebLoadCallback mLoadCallback) {
        this.mLoadCallback = mLoadCallback;
    }


    public void setPPTCallBack(WebPPTCallback PPTCallBack) {
        mPPTCallBack = PPTCallBack;
    }

    private void loadUrlTimeOut() {
        mLoadCallback.onPageTimeOut();
    }

    private void retryGetPPTInfo() {
        mPPTCallBack.onGetPPTInfoRetry();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with no PPT callback, or with one whose checkInterceptTouchEvent returns true,
        // the event is reported as unhandled and the WebView never sees it.
        if (mPPTCallBack != null && !mPPTCallBack.checkInterceptTouchEvent()) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void release() {
        // Both timers are cancelled before destroy so that no timeout reaches a destroyed view;
        // the view cannot be used after this.
        mHandler.removeMessages(CASE_TIME_OUT);
        mHandler.removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
        //clear cache
        clearCache(true);
        clearHistory();

        //clear other data
        clearFormData();
        removeAllViews();
        destroy();
    }

    public void waitForCallback() {
        // Earlier messages are not cleared, so calling this twice queues two timeouts;
        // finishWaitCallback removes all of them.
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    public void waitGetPPTInfo() {
        // Removing first restarts the timer, so repeated calls leave one pending timeout measured
        // from the latest call.
        mHandler.removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(CASE_GET_PPT_INFO_TIME_OUT, GET_PPT_INFO_TIME_OUT);
    }

    public void stopWaitPPTInfo() {
        mHandler.removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
    }
}
