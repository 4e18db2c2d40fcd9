/*
 * Runs on the UI thread after the two-second wait: dismisses the dialog if it is still showing,
 * then asks the listener to retry only for code "21".
 */
package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;

public class OvertimeCloseTask implements Runnable {
    public final OvertimeDismissTask owner;

    public OvertimeCloseTask(OvertimeDismissTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.dialog.dialog != null && owner.owner.dialog.dialog.isShowing()) {
            owner.owner.dialog.dismiss();
        }
        if ("21".equals(owner.owner.code)) {
            owner.owner.dialog.listener.onRetry();
        }
    }
}
