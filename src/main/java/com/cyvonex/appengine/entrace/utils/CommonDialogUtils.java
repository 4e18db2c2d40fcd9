/*
 * showCommonDialog first dismisses any dialog this instance still shows, then builds a new one
 * from the room_common_dialog layout and fills it from CommonDialogData. The cry picture shows
 * only for SHOW_IMG_CRY, and each text or button is hidden when its text is empty. The instance
 * keeps only the latest dialog, and dismissLoadingDialog closes that one.
 */
package com.cyvonex.appengine.entrace.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvonex.appengine.entrace.bean.CommonDialogData;
import com.cyvonex.dinotv.R;

/**
 * Shows the room's common dialog for a CommonDialogData; one dialog per instance.
 */
public class CommonDialogUtils {
    private Dialog dialog;

    public void showCommonDialog(Activity activity, CommonDialogData data) {
        dismissLoadingDialog();
        dialog = new Dialog(activity, R.style.CommonDialogTheme);
        dialog.setContentView(R.layout.room_common_dialog);
        // With canCancel false, the back key cannot dismiss the dialog.
        dialog.setCancelable(data.canCancel);
        dialog.findViewById(R.id.room_dialog_img).setVisibility(
                data.type == CommonDialogData.DialogType.SHOW_IMG_CRY ? View.VISIBLE : View.GONE);
        show((TextView) dialog.findViewById(R.id.room_dialog_title), data.title, null);
        show((TextView) dialog.findViewById(R.id.room_dialog_content), data.content, null);
        show((Button) dialog.findViewById(R.id.room_dialog_left), data.left, data.leftClick);
        show((Button) dialog.findViewById(R.id.room_dialog_right), data.right, data.rightClick);
        dialog.show();
    }

    private static void show(TextView view, String text, View.OnClickListener click) {
        // Null or empty text hides the view. The text and listener are still set, so a hidden
        // button keeps its click listener.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        view.setOnClickListener(click);
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog has been shown yet or the last one is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
