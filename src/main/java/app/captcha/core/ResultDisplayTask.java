/*
 * Runs on the UI thread: shows code and text in the dialog's error view, then passes the text to
 * the config's onMessage and onWarning.
 */
package app.captcha.core;

public class ResultDisplayTask implements Runnable {
    public final String code;
    public final String text;
    public final VerifyResultHandler owner;

    public ResultDisplayTask(VerifyResultHandler owner, String code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        // Nothing happens without a config; the dialog, in contrast, is optional.
        if (CaptchaController.getConfig(owner.owner) != null) {
            if (CaptchaController.getDialog(owner.owner) != null) {
                // Only the displayed copy has ASCII letters removed; the callbacks get the text
                // unchanged.
                CaptchaController.getDialog(owner.owner).showError(code, text.replaceAll("[a-zA-Z]", ""));
            }
            CaptchaController.getConfig(owner.owner).onMessage(text);
            CaptchaController.getConfig(owner.owner).onWarning(owner.owner.buildParams(text));
        }
    }
}
