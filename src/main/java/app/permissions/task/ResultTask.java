/*
 * Runnable that reports the outcome of the activity's current permission request to the
 * PermissionQueue singleton, clears the activity's request and requesting state, and then
 * optionally schedules fetching the next request. The outcome is success when verifyPermissions
 * accepts grantResults, never-ask-again when no rationale should be shown, and denied otherwise.
 */
package app.permissions.task;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;

import app.permissions.queue.PermissionQueue;
import app.permission.PermissionUtils;

/**
 * Task to dispatch the permission result of the current request.
 */
public class ResultTask implements Runnable {

    public final PermissionRequestActivity activity;
    public final int[] grantResults;
    public final String[] permissions;
    public final boolean shouldFinish;

    public ResultTask(PermissionRequestActivity activity, int[] grantResults, String[] permissions, boolean shouldFinish) {
        this.activity = activity;
        this.grantResults = grantResults;
        this.permissions = permissions;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public void run() {
        // Each notify call removes the request and its callback from the queue, and exactly one of
        // the three branches runs per result.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            // notify success.
            PermissionQueue.getInstance().notifySuccess(PermissionRequestActivity.getRequest(activity));
        } else {
            // check if need to notify never ask again.
            if (!PermissionUtils.shouldShowRationale(activity, permissions)) {
                // notify never ask again.
                PermissionQueue.getInstance().notifyNeverAskAgain(PermissionRequestActivity.getRequest(activity));
            } else {
                // notify denied.
                PermissionQueue.getInstance().notifyDenied(PermissionRequestActivity.getRequest(activity));
            }
        }

        // The request is cleared only after notification, because the notify calls read it through
        // getRequest.
        PermissionRequestActivity.setRequest(activity, null);
        PermissionRequestActivity.setRequesting(activity, false);

        if (shouldFinish) {
            PermissionRequestActivity.scheduleFetchFor(activity);
        }
    }

}
