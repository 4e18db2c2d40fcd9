package app.captcha.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {

    public final CaptchaController owner;

    public BackKeyListener(CaptchaController owner) {
        this.owner = owner;
    }

    /**
     * Only a non-repeated back key-down event reports status 3 and closes the dialog. Repeats,
     * key-up events and other keys are left unhandled.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (CaptchaController.getConfig(owner) != null) {
                    CaptchaController.getConfig(owner).onStatusCode(3);
                }
                owner.dismissDialog();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
