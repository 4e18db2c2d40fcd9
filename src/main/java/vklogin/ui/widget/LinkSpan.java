/*
 * A clickable text span that opens its url through the router's /webview/controller route, passing
 * the url under the key url, and then runs an optional extra listener. It is drawn in the fixed
 * color #00AFF5 without an underline.
 */
package vklogin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import routing.core.impl.base.Router;

public class LinkSpan extends ClickableSpan {
    public String url;

    public Context context;

    public View.OnClickListener clickListener;

    public LinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // A null context or an empty url skips both the navigation and the extra listener, but the
        // click is still tracked.
        if (context != null && !TextUtils.isEmpty(url)) {
            Router.getInstance().build("/webview/controller").withString("url", this.url).navigation(context);
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is set only when a context exists, while the underline is always removed.
        if (context != null) {
            ds.setColor(Color.parseColor("#00AFF5"));
        }
        ds.setUnderlineText(false);
    }
}
