/*
 * Starts the recorder after a permission request and decodes its result. The static start takes
 * its own listener for the permission callback. An instance's listener receives results only when
 * the host activity forwards onActivityResult to handleActivityResult.
 */
package video.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cyvonex.appengine.vkrecord.utils.RecorderListener;

import com.yanzhenjie.permission.AndPermission;

public class VideoRecorderLauncher {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PHOTO = 2;

    public static final int REQUEST_CODE_RECORDER = 590;

    public final RecorderListener listener;

    public VideoRecorderLauncher(RecorderListener listener) {
        this.listener = listener;
    }

    public static void start(Activity activity, RecordParams params, RecorderListener listener) {
        AndPermission.with(activity)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .requestCode(0)
                .callback(new RecordPermissionCallback(activity, params, listener))
                .start();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are left to other handlers.
        if (requestCode != REQUEST_CODE_RECORDER) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing type extra counts as video, and types other than TYPE_VIDEO and TYPE_PHOTO
            // produce no callback at all.
            int type = data.getIntExtra("result_data_type", TYPE_VIDEO);
            if (type == TYPE_VIDEO) {
                String path = data.getStringExtra("intent_path");
                if (listener != null) {
                    listener.onGetResult(TYPE_VIDEO, path);
                }
            } else if (type == TYPE_PHOTO) {
                String path = data.getStringExtra("intent_path");
                if (listener != null) {
                    listener.onGetResult(TYPE_PHOTO, path);
                }
            }
        } else {
            if (listener != null) {
                listener.onError("cancel");
            }
        }
    }
}
