package app.captcha.core;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.geetest.gt3unbindsdk.Bind.O000O0o0;
import com.geetest.gt3unbindsdk.GT3GtWebView;

/**
 * Creates the web view once, installs it as the content, then sizes it for the current
 * orientation.
 */
public class ContentLayoutTask implements Runnable {
    public final O000O0o0.a_2 outer;

    public ContentLayoutTask(O000O0o0.a_2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The web view and its wrap-content params are created only on the first run. Later runs
        // reuse them.
        if (null == O000O0o0.c(outer.this$0)) {
            O000O0o0.a(outer.this$0, new GT3GtWebView(O000O0o0.d(outer.this$0)));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
            O000O0o0.c(outer.this$0).setLayoutParams(params);
        }
        outer.this$0.setContentView(O000O0o0.c(outer.this$0));
        if (O000O0o0.d(outer.this$0).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams l = O000O0o0.c(outer.this$0).getLayoutParams();
            l.width = O000O0o0.e(outer.this$0);
            if (O000O0o0.f(outer.this$0) != 0) {
                // The value from f is used as a percentage of e. For example, e=300 and f=50 give
                // a height of 150.
                float hPercent = (float)O000O0o0.f(outer.this$0) / 100F;
                l.height = (int) ((hPercent) * (O000O0o0.e(outer.this$0)));
            } else {
                // A zero percentage gives no ratio, so the height falls back to wrapping its
                // content.
                l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            O000O0o0.c(outer.this$0).setLayoutParams(l);
        } else {
            ViewGroup.LayoutParams l = O000O0o0.c(outer.this$0).getLayoutParams();
            // Landscape divides e by the same percentage. For example, e=300 and f=50 give a width
            // of 600.
            l.height = (int) (O000O0o0.e(outer.this$0));
            float hPercent = (float)O000O0o0.f(outer.this$0) / 100F;
            l.width = (int) ((O000O0o0.e(outer.this$0)) / hPercent);
            O000O0o0.c(outer.this$0).setLayoutParams(l);
        }
    }
}
