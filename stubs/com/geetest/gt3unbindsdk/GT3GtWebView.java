/* Stand-in for the Geetest GT3 SDK's web view (the captcha service's page host, not served here): a
   WebView with the SDK's init and load timeout. Under Robolectric no page runs; the page's part is played
   through the JavaScript interface of the dialog that holds the view. When the page has not answered
   within the timeout after a load, the listener hears the error "202" (the SDK's network timeout); the
   dialog's listener drops it once the page said it is ready. A tap on the page is reported too. */
package com.geetest.gt3unbindsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GT3GtWebView extends WebView {
    public interface GtWebViewListener {
        void onPageTouched();

        void onPageEvent();

        void onError(String code, Boolean fromServer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout = 10000;
    private GtWebViewListener listener;
    private final Runnable timeoutCheck = () -> {
        if (listener != null) {
            listener.onError("202", false);
        }
    };

    public GT3GtWebView(Context context) {
        super(context);
    }

    public void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setGtWebViewListener(GtWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        handler.removeCallbacks(timeoutCheck);
        handler.postDelayed(timeoutCheck, timeout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onPageTouched();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(timeoutCheck);
        super.destroy();
    }
}
