/*
 * Runnable that, when run, asks PermissionRequestActivity to fetch the next request for the
 * activity given at construction.
 */
package app.permissions.task;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;

/**
 * Task to fetch next request from the queue.
 */
public class FetchNextTask implements Runnable {

    public final PermissionRequestActivity activity;

    public FetchNextTask(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PermissionRequestActivity.fetchNextRequest(activity);
    }

}
