/*
 * Entry points for building and showing CustomDialog instances with the fixed style
 * R.style.lib_utils_dialogbp, plus a reflection helper for AlertDialog text sizes. Prompt dialogs
 * have one button and choose dialogs have two. The shorter overloads fill in a null title or an
 * empty dismiss listener and pass on to the fuller forms. createDialog builds a dialog without
 * showing it, and customView wraps a caller's view in a caller-chosen theme.
 */
package com.cyvonex.parentback.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.cyvonex.parentback.R;

import java.lang.reflect.Field;

public class DialogUtils {

    public static void createAndShowPromptDialog(Activity activity, String content,
            String positiveBtnText) {
        // With a null title, the dialog hides its title row and pads the top of the content
        // instead.
        createAndShowPromptDialog(activity, null, content, positiveBtnText);
    }

    public static void createAndShowPromptDialog(Activity activity, String title, String content,
            String positiveBtnText) {
        // Supplies a dismiss listener with an empty body, so nothing extra runs when the dialog is
        // dismissed.
        createAndShowPromptDialog(activity, title, content, positiveBtnText, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    public static void createAndShowPromptDialog(Activity activity, String content, String positiveBtnText, DialogInterface.OnDismissListener onDismissListener) {
        createAndShowPromptDialog(activity, null, content, positiveBtnText, onDismissListener);
    }

    public static void createAndShowPromptDialog(Activity activity, String title, String content,
            String positiveBtnText, DialogInterface.OnDismissListener onDismissListener) {
        // The positive button has no listener, so a tap only dismisses the dialog. No negative
        // text is set, so the negative button and the divider are hidden.
        new CustomDialog.Builder(activity, R.style.lib_utils_dialogbp).setTitle(title)
                .setContent(content)
                .setPositive(positiveBtnText,null)
                .setOnDismissListener(onDismissListener)
                .create()
                .show();
    }

    public static void createAndShowPromptDialog(Activity activity, String title, String content,
            String positiveBtnText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnDismissListener onDismissListener) {
        new CustomDialog.Builder(activity, R.style.lib_utils_dialogbp).setTitle(title)
                .setContent(content)
                .setPositive(positiveBtnText, positiveListener)
                .setOnDismissListener(onDismissListener)
                .create()
                .show();
    }

    public static void createAndShowChooseDialog(Activity activity, String content,
            String positiveBtnText, DialogInterface.OnClickListener positiveListener, String negativeBtnText,
            DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener onDismissListener) {
        createAndShowChooseDialog(activity, null, content, positiveBtnText,
                positiveListener, negativeBtnText, negativeListener, onDismissListener);
    }

    public static void createAndShowChooseDialog(Activity activity, String title, String content,
            String positiveBtnText, String negativeBtnText, BPDialogListener listener) {
        // listener must not be null; each of its three getters creates a new wrapper that forwards
        // to its abstract methods.
        createAndShowChooseDialog(activity, title, content, positiveBtnText,
                listener.getPositiveListener(), negativeBtnText, listener.getNegativeListener(),
                listener.getDismissListener());
    }

    public static void createAndShowChooseDialog(Activity activity, String title, String content,
            String positiveBtnText, DialogInterface.OnClickListener positiveListener, String negativeBtnText,
            DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener onDismissListener) {
        // A null or finishing activity shows nothing and reports nothing, so callers cannot tell
        // whether a dialog appeared.
        if (activity != null && !activity.isFinishing()) {
            new CustomDialog.Builder(activity, R.style.lib_utils_dialogbp).setTitle(title)
                    .setContent(content)
                    .setPositive(positiveBtnText, positiveListener)
                    .setNegative(negativeBtnText, negativeListener)
                    .setOnDismissListener(onDismissListener)
                    .create()
                    .show();
        }
    }


    public static CustomDialog createDialog(Activity activity, String title, String content,
                                            String positiveBtnText, DialogInterface.OnClickListener positiveListener, String negativeBtnText,
                                            DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener onDismissListener) {

        // Same setup as the choose dialog, but the dialog is returned without being shown and
        // without the activity check; the caller decides when to call show.
        return new CustomDialog.Builder(activity, R.style.lib_utils_dialogbp).setTitle(title)
                .setContent(content)
                .setPositive(positiveBtnText, positiveListener)
                .setNegative(negativeBtnText, negativeListener)
                .setOnDismissListener(onDismissListener)
                .create();
    }


    public static void customAlertDialogTextSize(AlertDialog dialog) {
        // Returns early for null or hidden dialogs, so it must be called after show.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            // the title and message views are private fields of the internal AlertController
            Field fld = AlertDialog.class.getDeclaredField("mAlert");
            fld.setAccessible(true);
            Object obj = fld.get(dialog);

            // Lookups use getDeclaredField on the runtime class of mAlert, so a field declared
            // only in a superclass is not found, and the catch below ends the method.
            fld = obj.getClass().getDeclaredField("mTitleView");
            fld.setAccessible(true);
            TextView textView = (TextView) fld.get(obj);
            if (textView != null) {
                // Sizes are in dip: 20 for the title, and 16 for the message and both buttons.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }

            fld = obj.getClass().getDeclaredField("mMessageView");
            fld.setAccessible(true);
            TextView messageTextView = (TextView) fld.get(obj);
            if (messageTextView != null) {
                messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            // The buttons come from the public getButton, but they are resized only if the
            // reflected lookups above succeeded without throwing.
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (button != null) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 用户自定义的View
     */
    public static CustomDialog customView(Activity activity, View view, @StyleRes int theme) {
        // With only a view set, the params carry no title or buttons, so installContent uses the
        // view as the whole content; the dialog is returned without being shown.
        CustomDialog.CustomViewBuilder builder = new CustomDialog.CustomViewBuilder(activity,
                theme);
        builder.setView(view);
        return builder.create();
    }
}
