package app.captcha.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.geetest.gt3unbindsdk.GT3GeetestUtils;

/**
 * Handles key events in the captcha dialog, specifically the back key.
 */
public class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    public final GT3GeetestUtils utils;

    public DialogBackKeyListener(GT3GeetestUtils utils) {
        this.utils = utils;
    }

    /**
     * This method will be invoked when a key is dispatched to the dialog.
     *
     * @param dialog the DialogInterface the key has been dispatched to
     * @param keyCode the code for the physical key that was pressed
     * @param event the KeyEvent object containing full information about the event
     * @return true if the listener has consumed the event, false otherwise
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Runs for every key event, including other keys and key-up events, before the back-key
        // check.
        if (GT3GeetestUtils.getButtonListener(utils) != null) {
            GT3GeetestUtils.getButtonListener(utils).onReset();
        }
        // Auto-repeats while the key is held are ignored; only events with a repeat count of 0
        // pass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (GT3GeetestUtils.getListener() != null) {
                GT3GeetestUtils.getListener().onStatusCode(3);
            }
            utils.dismissDialog();
            // Returning true consumes the key, so the dialog's default back handling, and with it
            // onCancel, does not run.
            return true;
        } else {
            return false;
        }
    }
}
