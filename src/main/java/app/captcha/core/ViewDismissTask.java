package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;

public class ViewDismissTask implements Runnable {

    public final ViewCloseCallback owner;

    public ViewDismissTask(ViewCloseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Dismisses only while the owner's dialog is still showing, so a late or repeated run
        // does nothing.
        if (owner.owner.dialog != null && owner.owner.dialog.isShowing()) {
            owner.owner.dismiss();
        }
    }
}
