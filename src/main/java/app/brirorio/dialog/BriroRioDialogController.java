/*
 * Holds a dialog's content settings and turns them into views once the dialog is created.
 * DialogParams.apply copies builder values in through the static set helpers. setupViews is called
 * from BriroRioDialog.onCreate. It either installs the custom view, or it inflates the standard
 * layout, looks up the title, message, button and divider views and binds each one. Button taps go
 * through PositiveButtonListener and NegativeButtonListener, which reach the stored listeners and
 * the dialog through the static getters.
 */
package app.brirorio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.app.brirorio_manager.R;

import app.common.module.visualtrack.util.DisplayUtil;

public class BriroRioDialogController {

    public Context context;
    public BriroRioDialog dialog;


    public CharSequence title;

    public CharSequence message;

    public CharSequence positiveText;

    public CharSequence negativeText;


    public DialogInterface.OnClickListener positiveListener;

    public DialogInterface.OnClickListener negativeListener;

    public View customView;

    /**
     * These references stay null until setupViews inflates the standard layout, and remain null
     * when a custom view is used instead.
     */
    public TextView messageView;
    public TextView titleView;
    public TextView positiveView;
    public TextView negativeView;
    public View dividerView;


    /**
     * Built once per controller. The handlers read the listener fields at click time, so a
     * listener stored after construction is still the one called.
     */
    public View.OnClickListener positiveClickHandler = new PositiveButtonListener(this);

    public View.OnClickListener negativeClickHandler = new NegativeButtonListener(this);

    public BriroRioDialogController(Context context, BriroRioDialog briroRioDialog) {
        this.context = context;
        this.dialog = briroRioDialog;
    }


    private void storeTitle(CharSequence title) {
        this.title = title;
    }

    private void storeCustomView(View view) {
        this.customView = view;
    }

    private void storeMessage(CharSequence message) {
        this.message = message;
    }

    private void storePositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    private void storeNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    /**
     * Static accessors that let the button handlers read the stored listeners and owning dialog at
     * the moment of a tap.
     */
    public static DialogInterface.OnClickListener getPositiveListener(BriroRioDialogController controller) {
        return controller.positiveListener;
    }

    public static BriroRioDialog getDialog(BriroRioDialogController controller) {
        return controller.dialog;
    }

    public static DialogInterface.OnClickListener getNegativeListener(BriroRioDialogController controller) {
        return controller.negativeListener;
    }


    public void setupViews() {

        // A custom view replaces the whole layout, so any stored title, message and button
        // settings are ignored in that case.
        if (customView != null) {
            dialog.setContentView(customView);
            return;
        }

        dialog.setContentView(R.layout.visual_track_layout_dialog);

        titleView = dialog.findViewById(R.id.txv_title);
        messageView = dialog.findViewById(R.id.txv_content);
        positiveView = dialog.findViewById(R.id.txv_positive);
        negativeView = dialog.findViewById(R.id.txv_negative);
        dividerView = dialog.findViewById(R.id.button_divider);

        // bindTitle also sets the message view's padding, which is why messageView is looked up
        // before any binding starts.
        bindTitle(title);
        bindMessage(message);
        bindPositiveButton(positiveText);
        bindNegativeButton(negativeText);

    }

    /**
     * With no negative text both the button and the divider are hidden, leaving the positive
     * button alone. With text, the divider is shown between the two buttons.
     */
    private void bindNegativeButton(CharSequence negativeText) {
        if (negativeText != null) {
            negativeView.setText(negativeText);
            dividerView.setVisibility(View.VISIBLE);
            negativeView.setOnClickListener(negativeClickHandler);
        } else {
            negativeView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * With a null positiveText the view keeps the text and visibility from the layout and gets no
     * click handler.
     */
    private void bindPositiveButton(CharSequence positiveText) {
        if (BriroRioDialogController.this.positiveText != null) {
            positiveView.setText(positiveText);
            positiveView.setOnClickListener(positiveClickHandler);
        }
    }

    private void bindMessage(CharSequence message) {

        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the message
        // view.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            if (messageView != null) {
                messageView.setText(message);
            }
        }
    }

    /**
     * Without a title the message gets 8dp of top padding in place of the title row; with a title
     * the top padding is 0. Both branches set 8dp right padding and zero left and bottom padding,
     * converted to pixels by DisplayUtil.dpToPx.
     */
    private void bindTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            messageView.setPadding(0, DisplayUtil.dpToPx(context, 8.0F), DisplayUtil.dpToPx(context, 8.0F), 0);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            messageView.setPadding(0, 0, DisplayUtil.dpToPx(context, 8.0F), 0);
        }
    }


    /**
     * Static setters used by DialogParams.apply; each forwards to the matching private store
     * method on the given controller.
     */
    public static void setTitle(BriroRioDialogController controller, CharSequence title) {
        controller.storeTitle(title);
    }

    public static void setCustomView(BriroRioDialogController controller, View view) {
        controller.storeCustomView(view);
    }

    public static void setMessage(BriroRioDialogController controller, CharSequence message) {
        controller.storeMessage(message);
    }

    public static void setPositiveButton(BriroRioDialogController controller, CharSequence text, DialogInterface.OnClickListener listener) {
        controller.storePositiveButton(text, listener);
    }

    public static void setNegativeButton(BriroRioDialogController controller, CharSequence text, DialogInterface.OnClickListener listener) {
        controller.storeNegativeButton(text, listener);
    }


    /**
     * Builder-side holder. apply copies only non-null values, so an unset field leaves the
     * controller's value, null on a fresh controller, in place. A listener is copied only together
     * with its button text, so a listener set without text is dropped.
     */
    static class DialogParams {

        public String title;
        public String message;
        public String positiveText;
        public String negativeText;

        public View customView;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        public DialogInterface.OnDismissListener dismissListener;


        public void apply(BriroRioDialogController controller) {

            if (customView != null) {
                BriroRioDialogController.setCustomView(controller, customView);
            }

            if (title != null) {
                BriroRioDialogController.setTitle(controller, title);
            }

            if (message != null) {
                BriroRioDialogController.setMessage(controller, message);
            }

            if (positiveText != null) {
                BriroRioDialogController.setPositiveButton(controller, positiveText, positiveListener);
            }

            if (negativeText != null) {
                BriroRioDialogController.setNegativeButton(controller, negativeText, negativeListener);
            }

        }


    }


}
