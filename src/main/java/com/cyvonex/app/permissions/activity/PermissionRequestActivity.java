/*
 * Drives PermissionQueue one request at a time. onCreate and onNewIntent call fetchNextRequest,
 * which peeks the head of the queue and asks for its permissions, or finishes the activity when
 * the queue has none. Each result is posted to the main thread as a ResultTask. The static
 * accessors expose request and requesting to code outside the class, and scheduleFetchFor posts a
 * FetchNextTask.
 */
package com.cyvonex.app.permissions.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyvonex.app.permissions.model.PermissionRequest;

import app.permission.PermissionUtils;
import app.permissions.queue.PermissionQueue;
import app.permissions.task.FetchNextTask;
import app.permissions.task.ResultTask;

/**
 * Asks the system for the queued permission requests one after the other, and finishes when the
 * queue is empty.
 */
public class PermissionRequestActivity extends Activity {
    /**
     * Results with any other code are ignored in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0x7001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PermissionRequest request;
    private boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchNextRequest(this);
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        fetchNextRequest(this);
    }

    /** Asks for the head of the queue unless a request is on; finishes when nothing is pending. */
    public static void fetchNextRequest(PermissionRequestActivity activity) {
        // Stops a second request when onNewIntent arrives while one is still open.
        if (activity.requesting) {
            return;
        }
        activity.request = PermissionQueue.getInstance().peekRequest();
        if (activity.request == null) {
            activity.finish();
            return;
        }
        // Set before asking, so a fetch during the request returns early. Nothing here clears it,
        // so setRequesting(false) must be called before the next fetch can go ahead.
        activity.requesting = true;
        PermissionUtils.requestPermissions(activity, activity.request.getPermissionArray(), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Handled by a posted ResultTask rather than inline, so it runs after this callback
            // returns.
            handler.post(new ResultTask(this, grantResults, permissions, true));
        }
    }

    public static PermissionRequest getRequest(PermissionRequestActivity activity) {
        return activity.request;
    }

    public static void setRequest(PermissionRequestActivity activity, PermissionRequest request) {
        activity.request = request;
    }

    public static void setRequesting(PermissionRequestActivity activity, boolean requesting) {
        activity.requesting = requesting;
    }

    public static void scheduleFetchFor(PermissionRequestActivity activity) {
        activity.handler.post(new FetchNextTask(activity));
    }
}
