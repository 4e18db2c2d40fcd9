/*
 * Holds a dialog's title, message, button texts and listeners, then binds them to views when the
 * owning CustomDialog2 is created. setupView either installs a caller's custom view as the whole
 * content or inflates the standard layout, looks up its views and fills them. DialogParams copies
 * builder values in through the static forwarders, and the two click handlers read the listeners
 * and the dialog back through the static getters.
 */
package vklogin.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import vklogin.ui.widget.DensityUtils;

public class DialogController {
    public Context context;

    public View customView;

    public CharSequence title;
    public CharSequence message;

    public CharSequence positiveText;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    //view
    public TextView titleView;
    public TextView messageView;
    public TextView positiveView;
    public TextView negativeView;
    public View buttonDivider;

    //listener
    public View.OnClickListener positiveClickHandler = new PositiveClickListener(this);
    public View.OnClickListener negativeClickHandler = new NegativeClickListener(this);

    public CustomDialog2 dialog;

    public DialogController(Context context, CustomDialog2 dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    private void setTitle(CharSequence title) {
        this.title = title;
    }

    private void setMessage(CharSequence message) {
        this.message = message;
    }


    private void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    private void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    private void setCustomView(View view) {
        this.customView = view;
    }

    public void setupView() {
        // A custom view replaces the standard layout, so the title, message and button settings
        // are ignored and the view fields stay null.
        if (customView != null) {
            dialog.setContentView(customView);
        } else {
            dialog.setContentView(R.layout.vklogin_layout_dialog);
            titleView = dialog.findViewById(R.id.txv_title);
            messageView = dialog.findViewById(R.id.txv_content);
            positiveView = dialog.findViewById(R.id.txv_positive);
            negativeView = dialog.findViewById(R.id.txv_negative);
            buttonDivider = dialog.findViewById(R.id.button_divider);
            // These read the fields that DialogParams.apply filled before the dialog was first
            // shown.
            updateTitle(title);
            updateMessage(message);
            updatePositiveButton(positiveText);
            updateNegativeButton(negativeText);
        }
    }

    private void updatePositiveButton(CharSequence positiveText) {
        // With no positive text, the layout's own text stays and the button gets no handler, so
        // tapping it neither calls back nor dismisses.
        if (this.positiveText != null) {
            positiveView.setText(positiveText);
            positiveView.setOnClickListener(positiveClickHandler);
        }
    }

    private void updateNegativeButton(CharSequence negativeText) {
        if (this.negativeText != null) {
            negativeView.setText(negativeText);
            buttonDivider.setVisibility(View.VISIBLE);
            negativeView.setOnClickListener(negativeClickHandler);
        } else {
            negativeView.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
    }

    private void updateTitle(CharSequence title) {
        // An empty or null title hides the title view and gives the message 8 dp of top padding
        // plus 8 dp on the right; with a title, only the right padding remains.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);

            messageView.setPadding(0, DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8), 0);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            messageView.setPadding(0, 0, DensityUtils.dp2px(context, 8), 0);
        }
    }

    private void updateMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else if (messageView != null) {
            messageView.setText(message);
        }
    }

    static class DialogParams {
        public String title;
        public String message;

        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        public DialogInterface.OnDismissListener dismissListener;

        public View customView;

        public DialogParams() {
        }

        /**
         * Copies only non-null fields, so unset values leave the controller's null defaults. A
         * listener is copied only together with its button text, and the dismiss listener is not
         * copied at all, because build() sets it on the dialog.
         */
        public void apply(DialogController controller) {
            if (customView != null) {
                setCustomView(controller, customView);
            }
            if (title != null) {
                setTitle(controller, title);
            }
            if (message != null) {
                setMessage(controller, message);
            }
            if (positiveText != null) {
                setPositiveButton(controller, positiveText, positiveListener);
            }
            if (negativeText != null) {
                setNegativeButton(controller, negativeText, negativeListener);
            }
        }

    }

    /**
     * These static forwarders call the controller's private setters, and the getters below give
     * the click handler classes access to the listeners and the dialog.
     */
    public static void setTitle(DialogController controller, CharSequence title) {
        controller.setTitle(title);
    }

    public static void setMessage(DialogController controller, CharSequence message) {
        controller.setMessage(message);
    }

    public static void setPositiveButton(DialogController controller, CharSequence positiveText, DialogInterface.OnClickListener listener) {
        controller.setPositiveButton(positiveText, listener);
    }

    public static void setNegativeButton(DialogController controller, CharSequence negativeText, DialogInterface.OnClickListener listener) {
        controller.setNegativeButton(negativeText, listener);
    }

    public static void setCustomView(DialogController controller, View view) {
        controller.setCustomView(view);
    }

    public static DialogInterface.OnClickListener getPositiveListener(DialogController controller) {
        return controller.positiveListener;
    }

    public static CustomDialog2 getDialog(DialogController controller) {
        return controller.dialog;
    }

    public static DialogInterface.OnClickListener getNegativeListener(DialogController controller) {
        return controller.negativeListener;
    }
}
