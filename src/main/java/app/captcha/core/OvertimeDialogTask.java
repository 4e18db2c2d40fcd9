package app.captcha.core;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.gt3unbindsdk.Bind.O000O0o0;
import com.geetest.sdk.R;

public class OvertimeDialogTask implements Runnable {
    public final O000O0o0 dialog;
    public final String code;
    public final String detail;

    public OvertimeDialogTask(O000O0o0 dialog, String code, String detail) {
        this.dialog = dialog;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public void run() {
        // Swaps in the timeout layout and fills it. Any failure skips the rest, but the delayed
        // close below always starts.
        try {
            dialog.setContentView(R.layout.gt3_overtime_progressdialog);
            O000O0o0.a(dialog, (View) dialog.findViewById(R.id.gt3_ot_view3));
            O000O0o0.a(dialog, (RelativeLayout) dialog.findViewById(R.id.gt3_ot_llll));
            O000O0o0.a(dialog, (TextView) dialog.findViewById(R.id.tv_test_geetest_cord));
            O000O0o0.b(dialog, (TextView) dialog.findViewById(R.id.gt3_ot_tv1));
            if (O000O0o0.g(dialog) != null) {
                // Letters are stripped from the code, so "e21" shows as "21".
                O000O0o0.g(dialog).setText((code).replaceAll("[a-zA-Z]", ""));
            }
            if (O000O0o0.h(dialog) != null) {
                // Codes 202 and 204 show a fixed text instead of detail.
                if ("202".equals(code) || "204".equals(code)) {
                    O000O0o0.h(dialog).setText("网络超时");
                } else {
                    O000O0o0.h(dialog).setText("" + detail);
                }
            }
            // The shared static FlagStore flag controls both views. INVISIBLE keeps their layout
            // space.
            if (new FlagStore().getEnabled()) {
                O000O0o0.j(dialog).setVisibility(View.VISIBLE);
                O000O0o0.i(dialog).setVisibility(View.VISIBLE);
            } else {
                O000O0o0.j(dialog).setVisibility(View.INVISIBLE);
                O000O0o0.i(dialog).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // layout setup failures are ignored; the dialog is still closed below
        }
        // The wait runs on its own thread so the UI thread is not blocked.
        new Thread(new OvertimeDismissTask(this)).start();
    }
}
