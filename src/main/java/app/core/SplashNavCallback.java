/*
 * Router navigation callback that finishes the splash activity once navigation arrives, so the
 * splash page is closed only after the next page is reached.
 */
package app.core;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.cyvonex.dinotv.SplashActivity;

public class SplashNavCallback extends NavCallback {

    public final SplashActivity activity;

    public SplashNavCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArrival(Postcard postcard) {
        this.activity.finish();
    }
}
