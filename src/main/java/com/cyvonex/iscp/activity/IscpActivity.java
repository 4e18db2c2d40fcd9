/*
 * Checks on creation which permissions from EvaluateConfig.PERMISSIONS are not granted. If any are
 * missing, it shows a non-cancelable dialog whose buttons are handled by helper listener classes.
 * The permission request and the app settings screen share request code 100. Their results lead to
 * a success toast, to a second dialog pointing to settings, or, after a plain denial, to finishing
 * the activity. The static runRequestPermissions and runOpenAppSettings give outside code access
 * to the private request and settings methods.
 */
package com.cyvonex.iscp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialog.CloseDialogListener;
import app.dialog.FinishDialogListener;
import app.dialog.HelperDialogListener;
import app.dialog.HelperDialogListenerB;
import app.config3.EvaluateConfig;
import app.config3.EvLog;

import java.util.ArrayList;
import java.util.List;

public class IscpActivity extends AppCompatActivity {

    public static String TAG = "com.cyvonex.iscp.activity.IscpActivity";
    public String[] permissions = EvaluateConfig.PERMISSIONS;
    public final int requestCode = 100;

    public List<String> deniedPermissions = new ArrayList<>();

    public AlertDialog permissionDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    /**
     * 检测必要的权限
     * */
    private void checkPermissions() {
        deniedPermissions.clear(); //执行check前先清空数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 当sdk 版本 >= 23及以上，需动态添加权限
            EvLog.logDebug(TAG, "正在检查权限是否获取");
            for (int i=0; i<permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }
        // Below API 23 the list stays empty, so this branch only logs that everything is granted,
        // and nothing is requested.
        if (deniedPermissions.size() > 0 ) { // 有权限没有通过，需要申请
            EvLog.logDebug(TAG, "有权限没有通过，需要申请");
            showPermissionDeniedDialog();
        } else { // 权限都已经通过
            EvLog.logDebug(TAG, "权限都已经通过");
        }
    }

    public void onRequestPermissionsResult(int code, @NonNull String[] permissionList, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(code, permissionList, grantResults);
        // Every result is examined and the first denied permission decides the response.
        if (code == this.requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            int denied = -1;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = i;
                    break;
                }
            }
            if (denied >= 0) {
                // A false rationale after a denial means the system will no longer prompt, so the
                // settings dialog is shown instead. A true rationale means the user just declined,
                // and the activity closes.
                if (!this.shouldShowRequestPermissionRationale(permissionList[denied])) {
                    this.showStoragePermissionDialog();
                } else {
                    this.finish();
                }
            } else {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void showPermissionDeniedDialog() {
        (new AlertDialog.Builder(this)).setTitle("权限不足").setMessage("您将无法正常使用该功能").setPositiveButton("立即开启", new HelperDialogListener(this)).setNegativeButton("取消", new FinishDialogListener(this)).setCancelable(false).show();
    }

    private void showStoragePermissionDialog() {
        // The dialog is kept in a field so onActivityResult can dismiss it once the permission is
        // granted.
        this.permissionDialog = new android.app.AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许支付宝使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new HelperDialogListenerB(this))
                .setNegativeButton("取消", new CloseDialogListener(this))
                .setCancelable(false)
                .show();
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, this.permissions, this.requestCode);
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", this.getPackageName(), (String)null);
        intent.setData(uri);
        // This uses the same code as the permission request, so onActivityResult recognises the
        // return from settings by it.
        this.startActivityForResult(intent, this.requestCode);
    }

    public void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        if(code == this.requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // After returning from settings, only permissions[0] is rechecked; the other entries
            // are not consulted here.
            if(ContextCompat.checkSelfPermission(this, this.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                this.showStoragePermissionDialog();
            } else {
                // The settings dialog cannot be cancelled, so it is dismissed here once the
                // permission is found granted.
                if(this.permissionDialog != null && this.permissionDialog.isShowing()) {
                    this.permissionDialog.dismiss();
                }

                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public static void runRequestPermissions(IscpActivity iscpActivity) {
        iscpActivity.requestPermissions();
    }

    public static void runOpenAppSettings(IscpActivity iscpActivity) {
        iscpActivity.openAppSettings();
    }
}
