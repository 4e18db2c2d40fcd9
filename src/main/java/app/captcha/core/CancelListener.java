package app.captcha.core;

import com.geetest.gt3unbindsdk.GT3GeetestUtils;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {

    public final GT3GeetestUtils owner;

    public CancelListener(GT3GeetestUtils owner) {
        this.owner = owner;
    }

    /**
     * Cancelling the dialog reports status code 2 to the config, if one is set.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (GT3GeetestUtils.getConfig(owner) != null) {
            GT3GeetestUtils.getConfig(owner).onStatusCode(2);
        }
    }
}
