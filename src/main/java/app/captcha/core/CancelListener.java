/*
 * Reports status code 2 to the controller's config when the dialog is cancelled; with no config
 * set, the cancel passes silently.
 */
package app.captcha.core;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {

    public final CaptchaController owner;

    public CancelListener(CaptchaController owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (CaptchaController.getConfig(owner) != null) {
            CaptchaController.getConfig(owner).onStatusCode(2);
        }
    }
}
