package app.captcha.core;

import android.os.Handler;

import com.geetest.gt3unbindsdk.Bind.GT3View;
import com.geetest.gt3unbindsdk.Bind.O000O0o0;

public class ViewCloseCallback implements GT3View.O000000o {

    public final O000O0o0 owner;

    public ViewCloseCallback(O000O0o0 owner) {
        this.owner = owner;
    }

    @Override
    public void O000000o() {
        // Dismissal is posted 10 ms later, so the listener call below runs while the dialog is
        // still open.
        Handler handler = new Handler();
        handler.postDelayed(new ViewDismissTask(this), 10);
        if (O000O0o0.a(owner) != null) {
            O000O0o0.a(owner).O000000o();
        }
    }
}
