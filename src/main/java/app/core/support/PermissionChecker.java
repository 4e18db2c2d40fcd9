package app.core.support;

import android.Manifest;
import android.app.Activity;

import app.permission.PermissionUtils;

/**
 * The permissions the splash asks for before the app goes on.
 */
public class PermissionChecker {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasPermissions(Activity activity) {
        return PermissionUtils.hasPermissions(activity, PERMISSIONS);
    }
}
