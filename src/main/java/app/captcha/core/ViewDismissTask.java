package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.O000O0o0;

public class ViewDismissTask implements Runnable {

    public final ViewCloseCallback owner;

    public ViewDismissTask(ViewCloseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Dismisses only while the view from b is still showing, so a late or repeated run does
        // nothing.
        if (O000O0o0.b(owner.owner) != null && O000O0o0.b(owner.owner).isShowing()) {
            owner.owner.dismiss();
        }
    }
}
