/*
 * Static helpers for runtime permissions: checking grants, asking the system, testing rationale,
 * reading request results, opening the app's settings page, and building a user-facing denial
 * message from readable permission labels.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppContext;
import app.util.DeviceUtils2;

/**
 * 申请权限工具类
 */
public class PermissionUtils {

    /**
     * Stops at the first permission not granted; an empty argument list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            int permissionCode = ContextCompat.checkSelfPermission(context, permission);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** True when the user would still be asked again: the system shows a rationale for one of them. */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // Each call passes one String, which Java binds to the single-permission overload, so the
        // loop does not recurse; an empty list returns false.
        for (String permission : permissions) {
            if (shouldShowRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** True when every result is a grant (and there is one). */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 系统设置页面
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        // The new-task flag lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 the app details screen is opened with a package: URI built from the
        // activity's package name; older levels target the settings component directly and pass
        // the name as an extra.
        if (apiLevel >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
        } else if (apiLevel <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivity(intent);
    }

    /**
     * 拒绝权限提醒信息
     */
    public static String buildDeniedMessage(String... permissions) {
        StringBuilder sb = new StringBuilder();
        sb.append("在设置-应用-权限管理-")
                .append(DeviceUtils2.getAppLabel(AppContext.application))
                .append("中开启");

        // Separators go between names only, so for CAMERA and RECORD_AUDIO the list reads 相机、录音;
        // an unlisted permission adds an empty name but keeps its separator.
        for (int i = 0; i < permissions.length; i++) {
            String name = permissionName(permissions[i]);
            sb.append(name);
            if (i != (permissions.length - 1)) {
                sb.append("、");
            }
        }

        sb.append("权限，才能使用该功能");

        return sb.toString();
    }

    public static String permissionName(String permission) {
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取设备通话状态和识别码";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            // Both storage permissions and the storage group share one label, so asking for read
            // and write together repeats it.
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission_group.STORAGE:
                return "读写手机存储";
            // Unlisted permissions map to an empty string.
            default:
                return "";
        }
    }

}
