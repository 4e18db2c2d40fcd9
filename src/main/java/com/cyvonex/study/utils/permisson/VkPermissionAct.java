/*
 * Runs a runtime permission request inside a transparent-purpose activity and reports back through
 * a static listener. start stores the listener and launches the activity with the permission
 * array. onCreate asks for the permissions, and the result callback notifies the listener and
 * finishes. finish clears the listener, so each start call serves a single request.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 权限申请的activity -
 * 调起权限弹框，结束后回调
 */
public class VkPermissionAct extends Activity {
    public static final int REQUEST_CODE_PERMISSIONS = 1;
    public static final String KEY_INPUT_PERMISSIONS_NAME = "KEY_INPUT_PERMISSIONS";
    /**
     * Static, so only one request can be pending; a second start replaces the first listener.
     */
    public static RequestListener requestListener;

    public static void start(Activity activity, String[] permissions, RequestListener requestResultListener) {
        requestListener = requestResultListener;
        Intent intent = new Intent(activity, VkPermissionAct.class);
        intent.putExtra(KEY_INPUT_PERMISSIONS_NAME, permissions);
        // NEW_TASK is set on the intent before the launch from the calling activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        requestListener = null;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent permissions) {
        if (requestListener != null) {
            requestListener.onRequestCallback();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permission = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS_NAME);

        requestPermissions(permission, REQUEST_CODE_PERMISSIONS);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestListener != null) {
            requestListener.onRequestCallback();
        }
        finish();
    }


    public interface RequestListener {
        void onRequestCallback();
    }
}
