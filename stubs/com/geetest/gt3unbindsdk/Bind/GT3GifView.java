/* Stand-in for the Geetest GT3 SDK's GIF view (a captcha service's view, not served here): shows the first
   frame of the given image resource; it does not animate. */
package com.geetest.gt3unbindsdk.Bind;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GT3GifView extends ImageView {
    public GT3GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setGifResource(int resId) {
        setImageResource(resId);
    }
}
