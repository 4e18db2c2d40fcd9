/*
 * Replaces the dialog's content with the overtime layout, fills in its code and message, shows or
 * hides it by the FlagStore flag, then starts a background thread whose OvertimeDismissTask closes
 * the dialog two seconds later.
 */
package app.captcha.core;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;
import com.geetest.sdk.R;

public class OvertimeDialogTask implements Runnable {
    public final GT3WaitDialog dialog;
    public final String code;
    public final String detail;

    public OvertimeDialogTask(GT3WaitDialog dialog, String code, String detail) {
        this.dialog = dialog;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public void run() {
        try {
            dialog.setContentView(R.layout.gt3_overtime_progressdialog);
            dialog.rootView = ((View) dialog.findViewById(R.id.gt3_ot_view3));
            dialog.container = ((RelativeLayout) dialog.findViewById(R.id.gt3_ot_llll));
            dialog.titleView = ((TextView) dialog.findViewById(R.id.tv_test_geetest_cord));
            dialog.subtitleView = ((TextView) dialog.findViewById(R.id.gt3_ot_tv1));
            if (dialog.titleView != null) {
                // Strips ASCII letters from the code, so "E202" displays as "202".
                dialog.titleView.setText((code).replaceAll("[a-zA-Z]", ""));
            }
            if (dialog.subtitleView != null) {
                // Codes "202" and "204" show a fixed network-timeout message instead of detail.
                if ("202".equals(code) || "204".equals(code)) {
                    dialog.subtitleView.setText("网络超时");
                } else {
                    // Concatenating with "" shows a null detail as the text "null" rather than
                    // throwing.
                    dialog.subtitleView.setText("" + detail);
                }
            }
            // The shared FlagStore flag decides visibility; when false the views are INVISIBLE,
            // which keeps their space in the layout.
            if (new FlagStore().getEnabled()) {
                dialog.container.setVisibility(View.VISIBLE);
                dialog.rootView.setVisibility(View.VISIBLE);
            } else {
                dialog.container.setVisibility(View.INVISIBLE);
                dialog.rootView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // layout setup failures are ignored; the dialog is still closed below
        }
        new Thread(new OvertimeDismissTask(this)).start();
    }
}
