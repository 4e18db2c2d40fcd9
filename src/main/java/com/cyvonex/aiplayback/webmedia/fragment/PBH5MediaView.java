package com.cyvonex.aiplayback.webmedia.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.webmedia.protocol.PBBaseControlImpl;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;
import com.cyvonex.aiplayback.webmedia.protocol.control.PBVideoControl;

/**
 * Holds the page's native players. Type 1: players driven by the page (PBVideoControl), laid out
 * with the page's web view, which moves in among them.
 */
public class PBH5MediaView extends FrameLayout {
    public PBBaseControlImpl mControl;

    public PBH5MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type, PBIClassCallback callback, PBWebView webView) {
        if (type == 1) {
            mControl = new PBVideoControl(getContext(), this, callback, webView);
        }
    }

    public void onDestroy() {
        if (mControl != null) {
            mControl.onDestroy();
        }
    }
}
