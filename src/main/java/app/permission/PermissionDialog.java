/*
 * Modal dialog telling the user that permissions are missing, with a cancel button and a button
 * that leads to the system settings. The constructor stores the activity, message and
 * finishOnCancel before calling initViews, because initViews reads the message and the button
 * listeners read these fields later.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvonex.study.utils.module_study_utils.R;

public class PermissionDialog extends Dialog {

    public Activity activity;
    public String message;
    public boolean finishOnCancel;
    public int requestCode;

    public PermissionDialog(Activity activity, String message, boolean finishOnCancel) {
        super(activity, R.style.BaseCommonDialogTheme);
        this.activity = activity;
        this.message = message;
        this.finishOnCancel = finishOnCancel;

        initViews();
    }

    @Override
    public void show() {
        // Showing is skipped for a null or finishing activity, and any exception thrown while
        // showing is printed instead of propagating.
        try {
            if (activity != null && !activity.isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        View contentView = View.inflate(getContext(), R.layout.permission_dialog, null);
        TextView contentTV = contentView.findViewById(R.id.permission_content);
        TextView leftBtn = contentView.findViewById(R.id.dialog_left_btn);
        TextView rightBtn = contentView.findViewById(R.id.dialog_right_btn);
        // An empty or null message keeps whatever text the layout already provides.
        if (!TextUtils.isEmpty(message)) {
            contentTV.setText(message);
        }
        leftBtn.setOnClickListener(new CancelClickListener(this));
        rightBtn.setOnClickListener(new ConfirmClickListener(this));
        setContentView(contentView);
        // Neither the back key nor a touch outside closes it, so the user has to pick one of the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Without a window the centring and fixed size from the dimension resources are not
        // applied.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.utils_dialog_width);
        lp.height = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.utils_dialog_height);
        window.setAttributes(lp);
    }
}
