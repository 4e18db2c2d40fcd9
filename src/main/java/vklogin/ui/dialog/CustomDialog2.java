/*
 * A Dialog whose content is laid out by a DialogController. Both builders collect settings into
 * DialogParams; build() creates the dialog, copies the params into its controller and sets the
 * dismiss listener. Showing the dialog triggers onCreate, which calls controller.setupView, so
 * every setting must be applied before the first show.
 */
package vklogin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import cn.com.cyvonex.engine.suits.vkloginui.R;

public class CustomDialog2 extends Dialog {

    public final DialogController controller;

    public CustomDialog2(@NonNull Context context) {
        // Without an explicit theme, the dialog uses the vklogin_dialog style.
        super(context, R.style.vklogin_dialog);
        controller = new DialogController(context, this);
    }

    public CustomDialog2(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        controller = new DialogController(context, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after build() has applied the params, so the controller already holds the title,
        // message, buttons or custom view.
        controller.setupView();
    }

    /**
     * Chained setters for the standard layout with a title, a message and up to two buttons; a
     * listener is only used if its button text is also set.
     */
    public static class Builder {
        public final DialogController.DialogParams params;
        public final int styleRes;
        public Context context;

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.styleRes = themeResId;
            params = new DialogController.DialogParams();
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }


        public Builder setNegativeButton(String text, @Nullable DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, @Nullable DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public CustomDialog2 build() {
            final CustomDialog2 dialog = new CustomDialog2(context, styleRes);
            params.apply(dialog.controller);
            // The dismiss listener goes straight onto the Dialog rather than through the
            // controller, so it fires on every dismissal, including those made by the button
            // handlers.
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

    }


    /**
     * Builds a dialog that shows a caller-supplied view instead of the standard layout; setView
     * returns nothing, so it cannot sit inside a call chain.
     */
    public static class ViewBuilder {
        public final int styleRes;
        public final DialogController.DialogParams params;
        public Context context;

        public ViewBuilder(Context context, @StyleRes int styleRes) {
            this.context = context;
            this.styleRes = styleRes;
            params = new DialogController.DialogParams();
        }

        public void setView(View view) {
            params.customView = view;
        }

        public ViewBuilder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public CustomDialog2 build() {
            final CustomDialog2 dialog = new CustomDialog2(context, styleRes);
            params.apply(dialog.controller);
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

    }
}
