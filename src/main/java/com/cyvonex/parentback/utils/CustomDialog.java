/*
 * A Dialog whose content comes from its own BPDialogController, filled in when onCreate calls
 * installContent. Two builders collect settings into an AlertParams. Their create builds the
 * dialog with their theme, copies the params into the controller and sets the dismiss listener,
 * without showing the dialog. Builder handles the title, content and two buttons;
 * CustomViewBuilder handles only a custom view and a dismiss listener.
 */
package com.cyvonex.parentback.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.cyvonex.parentback.R;

public class CustomDialog extends Dialog {

    public final BPDialogController mController;

    public CustomDialog(@NonNull Context context) {
        // This constructor uses a fixed style resource; the builders always pass their own theme.
        super(context, R.style.lib_ui_dinotv_components_dialog);
        mController = new BPDialogController(context, this);
    }

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mController = new BPDialogController(context, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // installContent runs here, when the dialog is first shown, so the values applied in
        // create are already in place.
        mController.installContent();
    }

    public static class CustomViewBuilder {
        public final BPDialogController.AlertParams P;
        public final int mTheme;
        public Context mContext;

        public CustomViewBuilder(Context context, @StyleRes int theme) {
            mContext = context;
            mTheme = theme;
            P = new BPDialogController.AlertParams();
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext, mTheme);
            P.apply(dialog.mController);
            // A null listener is passed on unchanged and clears any dismiss listener.
            dialog.setOnDismissListener(P.mDismissListener);
            return dialog;
        }

        public CustomViewBuilder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            P.mDismissListener = listener;
            return this;
        }

        /**
         * Returns void, unlike the other builder setters, so it cannot be chained.
         */
        public void setView(View view) {
            P.mDialogView = view;
        }
    }

    public static class Builder {
        public final BPDialogController.AlertParams P;
        public final int mTheme;
        public Context mContext;

        public Builder(Context context, @StyleRes int theme) {
            mContext = context;
            mTheme = theme;
            P = new BPDialogController.AlertParams();
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext, mTheme);
            P.apply(dialog.mController);
            dialog.setOnDismissListener(P.mDismissListener);
            return dialog;
        }

        /**
         * These chainable setters only record values; nothing reaches the dialog until create.
         */
        public Builder setTitle(String title) {
            P.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            P.mContent = content;
            return this;
        }

        public Builder setPositive(String positive, @Nullable DialogInterface.OnClickListener listener) {
            P.mPositive = positive;
            P.mPositiveListener = listener;
            return this;
        }

        public Builder setNegative(String negative, @Nullable DialogInterface.OnClickListener listener) {
            P.mNegative = negative;
            P.mNegativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            P.mDismissListener = listener;
            return this;
        }
    }
}
