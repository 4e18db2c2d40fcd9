package app.permission;

import android.app.Activity;

/**
 * Creates a new, unconfigured PermissionRequest2 for an activity.
 */
public class PermissionRequestFactory {

    public static PermissionRequest2 newRequest(Activity activity) {
        return new PermissionRequest2(activity);
    }

}
