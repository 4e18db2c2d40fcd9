/*
 * Waits two seconds on its own thread, then posts OvertimeCloseTask to the UI thread if the
 * dialog's context is an activity that is not finishing.
 */
package app.captcha.core;

import android.app.Activity;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;

public class OvertimeDismissTask implements Runnable {
    public final OvertimeDialogTask owner;

    public OvertimeDismissTask(OvertimeDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if ((Activity) owner.dialog.context != null && !((Activity) owner.dialog.context).isFinishing()) {
            ((Activity) owner.dialog.context).runOnUiThread(new OvertimeCloseTask(this));
        }
    }
}
