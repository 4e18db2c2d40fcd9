package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GtWebView;
import com.geetest.gt3unbindsdk.O000o000;

public class GeetestWebListener implements GT3GtWebView.O000000o {
    public final O000o000 dialog;

    public GeetestWebListener(O000o000 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void O000000o() {
        if (O000o000.a(dialog) != null) {
            O000o000.a(dialog).O00000Oo();
        }
    }

    @Override
    public void O00000Oo() {
        if (O000o000.a(dialog) != null) {
            O000o000.a(dialog).O00000o0();
        }
    }

    @Override
    public void O000000o(String errorMessage, Boolean isError) {
        // Forwards the error at most once per arming: only while u is set and w is clear. Setting
        // v and clearing u makes later calls do nothing until u is set again.
        if (!dialog.w && dialog.u) {
            dialog.v = true;
            dialog.u = false;
            if (O000o000.a(dialog) != null) {
                O000o000.a(dialog).O000000o(errorMessage, isError);
            }
        }
    }
}
