/*
 * Permission callback from VideoRecorderLauncher.start. Once access is granted, it opens
 * RecordedActivity with the activity, params and listener it captured, and it ignores the request
 * code.
 */
package video.recorder;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cyvonex.appengine.vkrecord.utils.RecorderListener;
import com.yanzhenjie.permission.PermissionListener;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import java.util.List;

public final class RecordPermissionCallback implements PermissionListener {

    public final Activity activity;
    public final RecordParams params;
    public final RecorderListener listener;

    public RecordPermissionCallback(Activity activity, RecordParams params, RecorderListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        RecordedActivity.startActivity(activity, params, listener);
    }

    /**
     * Denial is silent: the listener gets no onError, so callers receive no result.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }
}
