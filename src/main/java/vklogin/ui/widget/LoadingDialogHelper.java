/*
 * Creates and shows an untitled, undimmed dialog that holds the layout_dialog_loading view, and
 * returns it so the caller can dismiss it later; showLoadingDialog creates one the user cannot
 * cancel.
 */
package vklogin.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.cyvonex.engine.suits.vkloginui.R;

public class LoadingDialogHelper {
    public static Dialog createLoadingDialog(Context context, boolean cancelTouchOutside) {
        if (!(context instanceof Activity)) {
            throw new RuntimeException("the context: " + context.toString() + " mast be a activity");
        }

        // Returns null for a finishing activity, so callers must check for null before dismissing.
        if (((Activity) context).isFinishing()) {
            return null;
        }

        Dialog dialog = new Dialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null);

        v.setVisibility(View.VISIBLE);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires window features to be requested before setContentView, so these two
        // calls must keep this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        // One flag controls both outside-touch cancel and back-key cancel; with false, only code
        // can close the dialog.
        dialog.setCanceledOnTouchOutside(cancelTouchOutside);
        dialog.setCancelable(cancelTouchOutside);

        dialog.show();

        return dialog;
    }

    public static Dialog showLoadingDialog(Context context) {
        return createLoadingDialog(context, false);
    }
}
