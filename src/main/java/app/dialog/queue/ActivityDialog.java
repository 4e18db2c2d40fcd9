/*
 * Queue entry that shows by starting another activity. It stamps the intent with its own toString
 * under FLAG, so the started activity's intent can lead ActivityDialogRegistry back to this entry.
 * hide does nothing.
 */
package app.dialog.queue;

import android.app.Activity;
import android.content.Intent;

/**
 * 用于弹出另一个Activity窗口
 */
public class ActivityDialog extends BaseDialog {
    public Intent intent;
    public static final String FLAG = "ActivityDialogHash";

    public ActivityDialog(Activity activity, Intent intent) {
        super(activity);
        this.intent = intent;
    }

    @Override
    public void hide() {
    }

    @Override
    public void dismiss() {
        if (dismissListener == null) return;
        dismissListener.onDismiss(this);
        // Clearing the listener makes a second dismiss a no-op, so the manager is notified at most
        // once.
        dismissListener = null;
    }

    @Override
    public void show() {
        //在接收方取出这个标志来，就可以知道是哪个dialog启动的
        intent.putExtra(FLAG, this.toString());
        getActivity().startActivity(intent);
    }
}
