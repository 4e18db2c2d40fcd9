/*
 * Requests storage permission before a replay is shown and reports the outcome through a
 * three-method Listener. The permission set depends on the SDK level and goes to
 * PermissionRequester. A grant calls onSuccess and a plain denial calls onFailed. When the system
 * will no longer prompt, a choose dialog offers to open this app's settings page (onToSetting) or
 * to cancel (onFailed). Closing the dialog any other way also reports onFailed.
 */
package com.cyvonex.parentback.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;

import app.permissions.PermissionRequester;

public class ReplayPermissionHelper {

    public Activity mActivity;
    public Listener mPermissionListener;

    /**
     * Null arguments are rejected here with a RuntimeException, which is why the callbacks below
     * call mActivity and mPermissionListener without checks.
     */
    public ReplayPermissionHelper(Activity activity, Listener listener) {
        if (activity == null) {
            throw new RuntimeException("No Activity provided");
        }
        if (listener == null) {
            throw new RuntimeException("No Listener provided");
        }
        mActivity = activity;
        mPermissionListener = listener;
    }

    /**
     * 跳转到 权限设置 界面
     */
    private void toPermissionSetting(DialogInterface dialog) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI plus this app's package name makes
        // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page, not the general
        // settings list.
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The dialog is dismissed before settings opens, so the user returns to the page without
        // the prompt still showing.
        dialog.dismiss();
        mActivity.startActivity(intent);
    }

    /**
     * 申请相册读写权限
     */
    @SuppressLint("ObsoleteSdkInt")
    public void photoAlbumPermissionApply() {
        String[] permission;
        // Below API 16 (JELLY_BEAN) only the write permission is requested, because the
        // READ_EXTERNAL_STORAGE constant exists from API 16 onward; from there both are asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        PermissionRequester.requestPermissions(mActivity, permission, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
                mPermissionListener.onSuccess();
            }

            @Override
            public void onPermissionRequestDenied() {
                mPermissionListener.onFailed();
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                // A one-element array lets the lambdas below change the flag while the captured
                // variable stays effectively final.
                final boolean[] answered = {false};
                DialogUtils.createAndShowChooseDialog(mActivity,
                        "开启存储权限",
                        "开启存储权限后才能查看回放",
                        "去开启",
                        (dialog, which) -> {
                            // The flag is set before toPermissionSetting dismisses the dialog, so
                            // the last callback sees the choice as already handled.
                            answered[0] = true;
                            toPermissionSetting(dialog);
                            mPermissionListener.onToSetting();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        },
                        "取消",
                        (dialog, which) -> {
                            answered[0] = true;
                            dialog.dismiss();
                            mPermissionListener.onFailed();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        },
                        dialog -> {
                            // The last callback gets only the dialog, and it reports onFailed only
                            // if neither button ran first, so a failure is not reported twice.
                            if (!answered[0]) {
                                mPermissionListener.onFailed();
                            }
                        });
            }
        });
    }

    public interface Listener {
        void onSuccess();

        void onFailed();

        void onToSetting();
    }
}
