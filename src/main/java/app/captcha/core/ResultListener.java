package app.captcha.core;

import android.os.SystemClock;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;
import com.geetest.gt3unbindsdk.GT3GeetestUtils;

/**
 * Routes SDK events to the controller's config callbacks. Each callback is skipped when no config
 * is set.
 */
public class ResultListener implements GT3WaitDialog.GT3WaitListener {
    public long[] timestamps;
    public final GT3GeetestUtils owner;

    public ResultListener(GT3GeetestUtils owner) {
        this.owner = owner;
        timestamps = new long[5];

    }

    @Override
    public void onResult(boolean me, String message) {
        if (me) {
            if (GT3GeetestUtils.getConfig(owner) != null) {
                if (GT3GeetestUtils.getConfig(owner).isReady()) {
                    GT3GeetestUtils.getConfig(owner).onResult(me, message);
                } else {
                    GT3GeetestUtils.getConfig(owner).onFailed(message);
                    owner.postResult(message);
                }
            }
        } else {
            // A false result only touches the dialog. No config callback runs.
            if (GT3GeetestUtils.getWaitDialog(owner) != null) {
                GT3GeetestUtils.getWaitDialog(owner).shake();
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
        if (GT3GeetestUtils.getConfig(owner) != null) {
            // Status code 1 is reported here. The cancel listener reports 2 and the back key
            // reports 3.
            GT3GeetestUtils.getConfig(owner).onStatusCode(1);
        }

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onError(String message, Boolean b) {
        DebugLog.log("Timessss", b + "");
        if (b) {
            if (GT3GeetestUtils.getConfig(owner) != null) {
                // The session error flag is set before the callbacks run: "1" on this branch, "0"
                // on the other.
                GT3GeetestUtils.setErrorFlag(owner, "1");
                GT3GeetestUtils.getConfig(owner).onStart();
                GT3GeetestUtils.getConfig(owner).onWarning(owner.buildParams(""));

            }
        } else {
            if (GT3GeetestUtils.getConfig(owner) != null) {
                GT3GeetestUtils.setErrorFlag(owner, "0");
                GT3GeetestUtils.getConfig(owner).onMessage(message);
                GT3GeetestUtils.getConfig(owner).onWarning(owner.buildParams(message));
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
