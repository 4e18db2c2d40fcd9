/* Stand-in for the Geetest GT3 SDK's cover layout (a captcha service's behaviour recorder, not served
   here): it takes the place of the page's content under the window's root view, holding that content, so
   that the page's touches pass through it first. */
package com.geetest.gt3unbindsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GT3CoverFrameLayout extends FrameLayout {
    public GT3CoverFrameLayout(Activity activity, ViewGroup rootView) {
        super(activity);
        while (rootView.getChildCount() > 0) {
            View child = rootView.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            rootView.removeViewAt(0);
            addView(child, params);
        }
        rootView.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
