/*
 * Defines a Dialog whose content is filled in by a BriroRioDialogController created alongside it.
 * The two builders only collect values into a DialogParams. create() constructs the dialog with
 * the chosen theme, copies those params into its controller and wires the dismiss listener. Views
 * are not built until onCreate runs. At that point the controller either installs the custom view
 * or inflates the standard layout and binds the stored texts.
 */
package app.brirorio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.cyvonex.app.brirorio_manager.R;

public class BriroRioDialog extends Dialog {

    public final BriroRioDialogController controller;


    public BriroRioDialog(@NonNull Context context) {
        // The one-argument constructor falls back to the visual_track_dialog style; the builders
        // always pass their own theme through the second constructor.
        super(context, R.style.visual_track_dialog);
        this.controller = new BriroRioDialogController(context, this);
    }

    public BriroRioDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        controller = new BriroRioDialogController(context, this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which time create() has already stored every params value,
        // so the controller binds the final title, message and buttons here.
        controller.setupViews();
    }

    /**
     * Collects text and button settings; each setter overwrites the previous value. A title,
     * message or negative text left null is later hidden, while a null positive text leaves that
     * button unbound.
     */
    public static class Builder {

        public Context context;
        public final BriroRioDialogController.DialogParams params;
        public final int themeResId;

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            params = new BriroRioDialogController.DialogParams();
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setNegativeButton(String negativeText, @Nullable DialogInterface.OnClickListener listener) {
            params.negativeText = negativeText;
            params.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, @Nullable DialogInterface.OnClickListener listener) {
            params.positiveText = positiveText;
            params.positiveListener = listener;
            return this;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the same params, so one Builder can produce several
         * dialogs with identical content and listeners.
         */
        public BriroRioDialog create() {
            BriroRioDialog dialog = new BriroRioDialog(context, themeResId);
            params.apply(dialog.controller);
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

    }

    /**
     * Variant for a caller-supplied content view. setView is not chainable, and a set custom view
     * makes setupViews skip the standard layout entirely.
     */
    public static class ViewBuilder {

        public Context context;
        public final BriroRioDialogController.DialogParams params;
        public final int themeResId;

        public ViewBuilder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            params = new BriroRioDialogController.DialogParams();
        }

        public void setView(View customView) {
            params.customView = customView;
        }

        public ViewBuilder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public BriroRioDialog create() {
            BriroRioDialog dialog = new BriroRioDialog(context, themeResId);
            params.apply(dialog.controller);
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

    }


}
