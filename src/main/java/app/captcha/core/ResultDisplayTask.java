package app.captcha.core;

import com.geetest.gt3unbindsdk.GT3GeetestUtils;

public class ResultDisplayTask implements Runnable {
    public final String code;
    public final String text;
    public final VerifyResultHandler owner;

    public ResultDisplayTask(VerifyResultHandler owner, String code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    /**
     * Skipped entirely when no config is set. Letters are stripped only from the dialog text. The
     * callbacks receive the text unchanged.
     */
    @Override
    public void run() {
        if (GT3GeetestUtils.getConfig(owner.owner) != null) {
            if (GT3GeetestUtils.getWaitDialog(owner.owner) != null) {
                GT3GeetestUtils.getWaitDialog(owner.owner).showError(code, text.replaceAll("[a-zA-Z]", ""));
            }
            GT3GeetestUtils.getConfig(owner.owner).onMessage(text);
            GT3GeetestUtils.getConfig(owner.owner).onWarning(owner.owner.buildParams(text));
        }
    }
}
