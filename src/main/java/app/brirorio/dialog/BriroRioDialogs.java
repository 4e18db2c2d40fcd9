/*
 * Offers one-call helpers that build, and mostly show, BriroRioDialog instances in the
 * visual_track_dialog style. The helpers differ in which of title, message, the two buttons and
 * the dismiss listener they pass to BriroRioDialog.Builder. Several delegate to one another, for
 * example showAlert to showAlertWithDefaultDismiss to showAlertWithDismissListener.
 * showTwoButtonAlert and showConfirmAlert, and through it showAlertWithCallbacks, skip showing for
 * a null or finishing activity. A separate helper resizes the text of an androidx AlertDialog.
 */
package app.brirorio.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.cyvonex.app.brirorio_manager.R;

import java.lang.reflect.Field;

public class BriroRioDialogs {

    /**
     * Passes a null title, so the title row is hidden and the message gets the extra top padding.
     */
    public static void showAlert(Activity activity, String message, String positiveButtonText) {
        showAlertWithDefaultDismiss(activity, null, message, positiveButtonText);
    }

    /**
     * Builds without showing, so the caller decides when to call show(). A null negative text
     * hides that button and its divider.
     */
    public static BriroRioDialog createAlert(Activity activity, String title, String message,
                                                String positiveButtonText,
                                                DialogInterface.OnClickListener listener,
                                                String negativeButtonText,
                                                DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnDismissListener dismissListeners) {
        return new BriroRioDialog.Builder(activity, R.style.visual_track_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButtonText, negativeListener)
                .setOnDismissListener(dismissListeners)
                .create();
    }

    public static void showAlertWithDefaultDismiss(Activity activity,
                                                   String title,
                                                   String message,
                                                   String positiveButtonText) {
        // An EmptyDismissListener is supplied so a listener object is always registered, though
        // dismissing does nothing extra.
        showAlertWithDismissListener(activity, title, message, positiveButtonText, new EmptyDismissListener());
    }

    public static void showAlertWithDismissListener(Activity activity, String title, String message,
                                                    String positiveButtonText,
                                                    DialogInterface.OnDismissListener dismissListeners) {
        // When button text is given, the positive button has no listener of its own, so a tap only
        // dismisses the dialog through PositiveButtonListener.
        new BriroRioDialog.Builder(activity, R.style.visual_track_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, null)
                .setOnDismissListener(dismissListeners)
                .create().show();
    }

    public static void showAlertWithClickListener(Activity activity, String title, String message,
                                                  String positiveButtonText,
                                                  DialogInterface.OnClickListener listener,
                                                  DialogInterface.OnDismissListener dismissListeners) {

        new BriroRioDialog.Builder(activity, R.style.visual_track_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, listener)
                .setOnDismissListener(dismissListeners)
                .create()
                .show();
    }

    public static void showTwoButtonAlert(Activity activity, String message,
                                          String positiveButtonText,
                                          DialogInterface.OnClickListener positiveListener,
                                          String negativeButtonText,
                                          DialogInterface.OnClickListener negativeListener,
                                          DialogInterface.OnDismissListener dismissListener) {
        // Returns silently for a null or finishing activity, where attaching a new dialog window
        // may fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // No title is set, so this dialog always uses the title-less arrangement with 8dp top
        // padding on the message.
        new BriroRioDialog.Builder(activity, R.style.visual_track_dialog)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setNegativeButton(negativeButtonText, negativeListener)
                .setOnDismissListener(dismissListener)
                .create().show();
    }

    public static void showConfirmAlert(Activity activity, String title, String message,
                                        String positiveButtonText,
                                        DialogInterface.OnClickListener positiveButtonListener,
                                        String negativeButtonText,
                                        DialogInterface.OnClickListener negativeListener,
                                        DialogInterface.OnDismissListener dismissListeners) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        new BriroRioDialog.Builder(activity, R.style.visual_track_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeListener)
                .setOnDismissListener(dismissListeners)
                .create().show();
    }


    public static void showAlertWithCallbacks(Activity activity, String title, String message,
                                              String positiveButtonText,
                                              String negativeButtonText, DialogCallbacks callbacks) {
        // Each getter on callbacks creates a fresh adapter, and all three forward to the same
        // DialogCallbacks object. callbacks must be non-null, because its getters run before
        // showConfirmAlert checks the activity.
        showConfirmAlert(activity, title, message, positiveButtonText, callbacks.getPositiveListener(), negativeButtonText, callbacks.getNegativeListener(), callbacks.getDismissListener());
    }


    /**
     * Like showAlert but with a caller-chosen dismiss listener: there is no title, and the
     * positive button only dismisses.
     */
    public static void showSimpleAlert(Activity activity, String message, String positiveButtonText, DialogInterface.OnDismissListener dismissListeners) {
        new BriroRioDialog.Builder(activity, R.style.visual_track_dialog)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, null)
                .setOnDismissListener(dismissListeners)
                .create().show();
    }


    /**
     * Returns an unshown dialog whose content is customView. The given theme replaces the default
     * style, and no texts or buttons are bound.
     */
    public static BriroRioDialog createCustomAlert(Activity activity, View customView, @StyleRes int themeId) {
        BriroRioDialog.ViewBuilder builder = new BriroRioDialog.ViewBuilder(activity, themeId);
        builder.setView(customView);
        return builder.create();
    }

    // Reads AlertDialog's private title/message views via reflection to resize their text
    public static void adjustButtonTextSize(AlertDialog alertDialog) {
        // Requires a showing dialog, because the controller's title and message view fields are
        // filled only once the dialog has been created.
        if (alertDialog == null || !alertDialog.isShowing()) return;
        try {
            // mAlert, mTitleView and mMessageView are private fields of androidx AlertDialog and
            // its controller. If any lookup or cast throws, the catch below swallows it and the
            // remaining sizes are left unchanged.
            Field mAlert = androidx.appcompat.app.AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertControllerObj = mAlert.get(alertDialog);
            Field mTitle = mAlertControllerObj.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertControllerObj);
            if (mTitleView != null) {
                // Sizes are in dip: 20 for the title, and 16 for the message and both buttons.
                // Each view is null-checked because a dialog may lack a title, message or button.
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
            }
            Field mMessage = mAlertControllerObj.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertControllerObj);
            if (mMessageView != null) {
                mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            }
            Button mPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (mPositive != null) {
                mPositive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            }
            Button mNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (mNegative != null) {
                mNegative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            }
        } catch (Exception e) {
        }
    }


}
