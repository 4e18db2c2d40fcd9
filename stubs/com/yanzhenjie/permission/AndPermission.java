/* Stand-in for AndPermission 1.x (served only with the old support library, which is not here): asks the
   system for the permissions still missing, and answers the callback with what the app holds. */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the requested permissions into held and missing ones and reports the outcome through the
 * listener.
 */
public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final Activity activity;
        private String[] permissions = new String[0];
        private int requestCode;
        private PermissionListener callback;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request callback(PermissionListener callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED ? granted : denied).add(p);
            }
            if (denied.isEmpty()) {
                if (callback != null) callback.onSucceed(requestCode, granted);
                return;
            }
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
            // Reports the missing permissions as denied right after asking for them, before the
            // user answers, unlike AndPermission, which calls back with the result.
            if (callback != null) callback.onFailed(requestCode, denied);
        }
    }
}
