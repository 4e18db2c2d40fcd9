package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.O000O0o0;

public class OvertimeCloseTask implements Runnable {
    public final OvertimeDismissTask owner;

    public OvertimeCloseTask(OvertimeDismissTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (O000O0o0.b(owner.owner.dialog) != null && O000O0o0.b(owner.owner.dialog).isShowing()) {
            owner.owner.dialog.dismiss();
        }
        // Only code "21" triggers the extra listener call, after the dialog is dismissed.
        if ("21".equals(owner.owner.code)) {
            O000O0o0.a(owner.owner.dialog).O00000Oo();
        }
    }
}
