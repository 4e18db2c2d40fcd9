package app.permissions.queue;

import android.content.Context;
import android.content.Intent;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.permissions.model.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request queue for working on permission requesting.
 */
public class PermissionQueue {

    public static volatile PermissionQueue instance;

    /**
     * Insertion order is request order and index 0 is the head; entries leave only through the
     * notify methods.
     */
    public List<PermissionRequest> pendingRequests;
    /**
     * Lookups here use the request's equals and hashCode, while enqueue's duplicate check uses
     * identity.
     */
    public Map<PermissionRequest, OnRequestPermissionResult> callbacks;

    /**
     * Lazily created singleton; the second check under the lock stops two threads each creating
     * one.
     */
    public static PermissionQueue getInstance() {
        if (instance == null) {
            synchronized (PermissionQueue.class) {
                if (instance == null) {
                    instance = new PermissionQueue();
                }
            }
        }
        return instance;
    }

    public PermissionQueue() {
        this.pendingRequests = new ArrayList<>();
        this.callbacks = new HashMap<>();
    }

    /**
     * Returns the head without removing it; null when nothing is pending.
     */
    public PermissionRequest peekRequest() {
        if (pendingRequests.size() == 0) {
            return null;
        }
        return pendingRequests.get(0);
    }

    /**
     * Get the count of pending request.
     * @return the number of request waiting in the queue.
     */
    public int getPendingCount() {
        return pendingRequests.size();
    }

    /**
     * Notify the dequeued callback of success result.
     * @param request the permission request object which is dequeued.
     */
    public void notifySuccess(PermissionRequest request) {
        // The callback runs before the request is dropped, so during it the request still counts
        // as pending; the other notify methods keep the same order.
        OnRequestPermissionResult callback = callbacks.get(request);
        if (callback != null) {
            callback.onPermissionRequestSuccess();
        }
        callbacks.remove(request);
        pendingRequests.remove(request);
    }

    /**
     * Notify the dequeued callback of "never ask again" result.
     * @param request the permission request object which is dequeued.
     */
    public void notifyNeverAskAgain(PermissionRequest request) {
        OnRequestPermissionResult callback = callbacks.get(request);
        if (callback != null) {
            callback.onPermissionRequestNeverAskAgain();
        }
        callbacks.remove(request);
        pendingRequests.remove(request);
    }

    /**
     * Enqueue a request to the request queue. Launch the request activity if needed.
     * @param context Context to launch activity.
     * @param request the request to be enqueued.
     * @param callback the callback to fulfill notification request.
     */
    public void enqueue(Context context, PermissionRequest request, OnRequestPermissionResult callback) {
        // A null request is ignored, and enqueuing the same object again keeps the first callback
        // and launches nothing.
        if (request == null) {
            return;
        }

        for (PermissionRequest item : pendingRequests) {
            if (item == request) {
                return;
            }
        }
        pendingRequests.add(request);
        callbacks.put(request, callback);

        // Starts the activity on every new enqueue, including while an earlier request is still
        // pending.
        launchRequestActivity(context);
    }

    /**
     * Launch the request activity.
     * @param context Context to launch activity.
     */
    private void launchRequestActivity(Context context) {
        if (pendingRequests.size() == 0) {
            return;
        }

        // A non-activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK, so the
        // application context is paired with that flag.
        Intent launcher = new Intent(context.getApplicationContext(), PermissionRequestActivity.class);
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(launcher);
    }

    /**
     * Notify the dequeued callback of denied result.
     * @param request the permission request object which is dequeued.
     */
    public void notifyDenied(PermissionRequest request) {
        OnRequestPermissionResult callback = callbacks.get(request);
        if (callback != null) {
            callback.onPermissionRequestDenied();
        }
        callbacks.remove(request);
        pendingRequests.remove(request);
    }

}
