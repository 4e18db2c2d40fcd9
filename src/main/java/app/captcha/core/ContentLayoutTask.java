/*
 * Creates the dialog's web view on first use, installs it as the dialog's content, then sizes it
 * from the dialog's width and widthRatio according to screen orientation.
 */
package app.captcha.core;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;
import com.geetest.gt3unbindsdk.GT3GtWebView;

public class ContentLayoutTask implements Runnable {
    public final GT3WaitDialog outer;

    public ContentLayoutTask(GT3WaitDialog outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The web view is built only once; later runs reuse the same instance and only resize it.
        if (null == outer.webView) {
            outer.webView = new GT3GtWebView(outer.context);
            // -2 is WRAP_CONTENT for both sides, a placeholder that both orientation branches
            // below overwrite.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
            outer.webView.setLayoutParams(params);
        }
        outer.setContentView(outer.webView);
        if (outer.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams l = outer.webView.getLayoutParams();
            l.width = outer.width;
            // A zero ratio keeps the height at WRAP_CONTENT instead of collapsing it to zero.
            if (outer.widthRatio != 0) {
                // widthRatio is used as a percentage of width. For example, width=300 and
                // widthRatio=50 give a height of 150.
                float hPercent = (float)outer.widthRatio / 100F;
                l.height = (int) ((hPercent) * (outer.width));
            } else {
                l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            outer.webView.setLayoutParams(l);
        } else {
            ViewGroup.LayoutParams l = outer.webView.getLayoutParams();
            // Landscape divides width by the same percentage. For example, width=300 and
            // widthRatio=50 give a width of 600.
            l.height = (int) (outer.width);
            // The zero check also guards the division below; with hPercent at 0 the float result
            // would be infinite and the int cast would give Integer.MAX_VALUE.
            if (outer.widthRatio != 0) {
                float hPercent = (float)outer.widthRatio / 100F;
                l.width = (int) ((outer.width) / hPercent);
            } else {
                l.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            outer.webView.setLayoutParams(l);
        }
    }
}
