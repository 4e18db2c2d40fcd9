package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.O000O0o0;
import com.geetest.gt3unbindsdk.GT3GtWebView;

public class WebViewCallback implements GT3GtWebView.O000000o {
    public final O000O0o0 owner;

    public WebViewCallback(O000O0o0 owner) {
        this.owner = owner;
    }

    @Override
    public void O000000o() {
        if (O000O0o0.a(owner) != null) {
            O000O0o0.a(owner).O00000o0();
        }
    }

    @Override
    public void O00000Oo() {
        if (O000O0o0.a(owner) != null) {
            O000O0o0.a(owner).O00000o();
        }
    }

    /**
     * Clearing t makes this branch run at most once until t is set true again.
     */
    @Override
    public void O000000o(String message, Boolean b) {
        if (!owner.s && owner.t) {
            owner.r = true;
            owner.t = false;
            // A failure here is printed and swallowed, so the listener below is still notified.
            try {
                owner.a("webview超时", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (O000O0o0.a(owner) != null) {
                O000O0o0.a(owner).O000000o(message, b);
            }
        }
    }
}
