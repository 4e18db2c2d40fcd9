/*
 * Builds and shows a two-button confirmation dialog in one call, handing the message, both button
 * labels and listeners, and the dismiss listener to CustomDialog2.Builder with the vklogin_dialog
 * style.
 */
package vklogin.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import cn.com.cyvonex.engine.suits.vkloginui.R;

public class ConfirmDialogHelper {

    public static void showConfirmDialog(Activity activity, String message,
                                         String positiveBtnName,
                                         DialogInterface.OnClickListener positiveClickListener,
                                         String negativeBtnName,
                                         DialogInterface.OnClickListener negativeClickListener,
                                         DialogInterface.OnDismissListener dismissListener
    ) {
        // A null or finishing activity gets no dialog and no callback, which avoids attaching a
        // window to an activity that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog2.Builder(activity, R.style.vklogin_dialog)
                .setMessage(message)
                .setPositiveButton(positiveBtnName, positiveClickListener)
                .setNegativeButton(negativeBtnName, negativeClickListener)
                .setOnDismissListener(dismissListener)
                .build()
                .show();
    }
}
