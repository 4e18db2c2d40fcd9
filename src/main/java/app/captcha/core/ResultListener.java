/*
 * Turns dialog events into calls on the controller's config: results, close, errors and readiness.
 * Every config call is guarded by a null check, so events that arrive without a config do nothing.
 */
package app.captcha.core;

import android.os.SystemClock;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;

public class ResultListener implements GT3WaitDialog.GT3WaitListener {
    public long[] timestamps;
    public final CaptchaController owner;

    public ResultListener(CaptchaController owner) {
        this.owner = owner;
        timestamps = new long[5];

    }

    @Override
    public void onResult(boolean me, String message) {
        // A passed check goes to onResult only when isReady is true; otherwise onFailed is called
        // and a fresh JsonTask runs with the message. A failed check just shakes the dialog.
        if (me) {
            if (CaptchaController.getConfig(owner) != null) {
                if (CaptchaController.getConfig(owner).isReady()) {
                    CaptchaController.getConfig(owner).onResult(me, message);
                } else {
                    CaptchaController.getConfig(owner).onFailed(message);
                    // A new task is stored on each such call, replacing any earlier one.
                    CaptchaController.setJsonTask(owner, owner.new JsonTask(null));
                    CaptchaController.getJsonTask(owner).execute(message);
                }
            }
        } else {
            if (CaptchaController.getDialog(owner) != null) {
                CaptchaController.getDialog(owner).shake();
            }
        }
    }

    @Override
    public void onReady() {
        // Shift the recorded times and store the current one
        System.arraycopy(timestamps, 1, timestamps, 0, timestamps.length - 1);
        timestamps[timestamps.length - 1] = SystemClock.uptimeMillis();
        long time1 = timestamps[0];
        long time2 = SystemClock.uptimeMillis();
    }

    @Override
    public void onClose() {
        if (CaptchaController.getConfig(owner) != null) {
            // Status 1 marks a close from the dialog, alongside 2 for cancel in CancelListener.
            CaptchaController.getConfig(owner).onStatusCode(1);
        }

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onError(String message, Boolean b) {
        DebugLog.log("Timessss", b + "");
        // b picks the path: true sets error flag "1" and restarts through onStart with empty
        // params, false sets "0" and reports the message.
        if (b) {
            if (CaptchaController.getConfig(owner) != null) {
                CaptchaController.getSession(owner).setErrorFlag("1");
                CaptchaController.getConfig(owner).onStart();
                CaptchaController.getConfig(owner).onWarning(owner.buildParams(""));

            }
        } else {
            if (CaptchaController.getConfig(owner) != null) {
                CaptchaController.getSession(owner).setErrorFlag("0");
                CaptchaController.getConfig(owner).onMessage(message);
                CaptchaController.getConfig(owner).onWarning(owner.buildParams(message));
            }
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
    }
}
