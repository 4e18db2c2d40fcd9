/*
 * Builder-style permission request: the setters store the permissions, callbacks and flags and
 * return this, and start runs the check. start reports success when nothing is denied; otherwise
 * it either launches VkPermissionAct, which calls onRequestCallback back on this object, or
 * reports denial at once. Denial goes to onDenied when one is set and otherwise shows a
 * PermissionDialog built once and then reused. The requested flag makes a request with
 * checkGranted ask the system at most once.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import com.cyvonex.study.utils.permisson.Action;
import com.cyvonex.study.utils.permisson.VkPermissionAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest2 implements VkPermissionAct.RequestListener {

    public Activity activity;
    public String[] permissions;
    public boolean showRationale;
    public boolean checkGranted;
    public Action<List<String>> onGranted;
    public Action<List<String>> onDenied;
    public PermissionDialog dialog;
    /**
     * 是否已经申请过,
     * 如果已经申请过，且被拒绝则不再申请
     */
    public boolean requested;

    public PermissionRequest2(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest2 setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest2 setRationale(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }

    public PermissionRequest2 setCheckGranted(boolean checkGranted) {
        this.checkGranted = checkGranted;
        return this;
    }

    public PermissionRequest2 setOnGranted(Action onGranted) {
        this.onGranted = onGranted;
        return this;
    }

    public PermissionRequest2 setOnDenied(Action onDenied) {
        this.onDenied = onDenied;
        return this;
    }

    public void start() {
        // With checkGranted, any denied permission for which the system wants a rationale sends
        // the request straight to denial without asking; without checkGranted it always asks.
        List<String> deniedList = filterDenied(activity, permissions);
        if (deniedList.size() <= 0) {
            notifyGranted();
        } else if (checkGranted) {
            List<String> list = filterRationale(activity, deniedList.toArray(new String[deniedList.size()]));
            if (list.size() > 0) {
                notifyDenied();
            } else {
                if (!requested) {
                    // The full permission list is passed, not only the denied subset.
                    VkPermissionAct.start(activity, permissions, this);
                } else {
                    notifyDenied();
                }
            }
        } else {
            VkPermissionAct.start(activity, permissions, this);
        }
    }

    private void notifyGranted() {
        if (onGranted != null) {
            // The success callback receives every requested permission, not just those newly
            // granted.
            List<String> list = Arrays.asList(permissions);
            onGranted.onAction(list);
        }
    }

    private void notifyDenied() {
        if (onDenied != null) {
            // The denial callback receives the permissions still missing at the time of the call.
            List<String> list = filterDenied(activity, permissions);
            onDenied.onAction(list);
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        if (dialog == null) {
            // showRationale becomes the dialog's finishOnCancel, so cancelling also finishes the
            // activity when it is set.
            dialog = new PermissionDialog(activity, PermissionUtils.buildDeniedMessage(permissions), showRationale);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onRequestCallback() {
        // Marked before re-checking, so a later start with checkGranted goes to denial instead of
        // asking again.
        requested = true;
        List<String> deniedList = filterDenied(activity, permissions);
        if (deniedList.isEmpty()) {
            notifyGranted();
        } else {
            notifyDenied();
        }
    }

    /**
     * Keeps the order of the input; an empty input gives an empty list.
     */
    public static List<String> filterDenied(Context context, String... permissions) {
        List<String> denied = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermissions(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static List<String> filterRationale(Activity activity, String... permissions) {
        List<String> rationale = new ArrayList<>(1);
        for (String permission : permissions) {
            if (PermissionUtils.shouldShowRationale(activity, permission)) {
                rationale.add(permission);
            }
        }
        return rationale;
    }

}
