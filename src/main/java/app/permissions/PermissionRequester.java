package app.permissions;

import android.content.Context;

import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.permissions.model.PermissionRequest;

import app.permissions.queue.PermissionQueue;
import app.permission.PermissionUtils;

/** 
 * Requester for requesting android permissions which not requested yet.
 */
public class PermissionRequester {

    /**
     * Null or empty permissions throw; a null callback is allowed and is simply not notified.
     */
    public static void requestPermissions(Context context,
            String[] permissions, OnRequestPermissionResult onRequestPermissionResult) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("Permissions array is empty!");
        }

        // Request permission if it is not acquired before.
        if (!PermissionUtils.hasPermissions(context, permissions)) {
            // A fresh request per call, so the queue's identity check never merges two calls with
            // equal permissions.
            PermissionRequest request = new PermissionRequest();
            request.setPermissionArray(permissions);

            // enqueue the request.
            PermissionQueue.getInstance().enqueue(context, request, onRequestPermissionResult);
        } else {
             // Notify the specified result that the permissions has been granted.
            if (onRequestPermissionResult != null) {
                // Runs synchronously on the caller's thread, before this method returns.
                onRequestPermissionResult.onPermissionRequestSuccess();
            }
            return;
        }
    }


}
