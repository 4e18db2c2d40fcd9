/*
 * Holds Android string resource ids for the captcha button texts as static fields, plus a static
 * enabled flag. Instance getters and setters read and write the same shared fields, so every
 * instance sees one set of values.
 */
package app.captcha.ui;

import com.geetest.sdk.R;

/**
 * 字符串资源类
 * 管理验证码组件的所有文字常量
 */
public class StringResources {
    // ==================== 按钮文字 ====================
    /** 请点击文字 */
    public static int textClick = R.string.gt3_geetest_click;
    /** 再次点击文字 */
    public static int textClickAgain = R.string.gt3_geetest_click_again;
    /** 检测中文字 */
    public static int textDetecting = R.string.gt3_geetest_jiance;
    /** 成功文字 */
    public static int textSuccess = R.string.gt3_geetest_success;
    /** 等待验证文字 */
    public static int textWait = R.string.gt3_geetest_wait;
    /** 关闭文字 */
    public static int textClose = R.string.gt3_geetest_close;
    /** HTTP超时文字 */
    public static int textHttpTimeout = R.string.gt3_geetest_http_timeout;
    /** HTTP错误文字 */
    public static int textHttpError = R.string.gt3_geetest_http_error;

    /**
     * Enabled flag, true by default
     */
    public static boolean enabled = true;

    /**
     * enabled is static and starts true, and setEnabled changes it for every reader in the
     * process.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Getters return resource ids, not text. Callers resolve them through Android resources, as
     * WaitStateRunnable does by passing getTextWait to setText.
     */
    public int getTextClose() {
        return textClose;
    }

    public int getTextClickAgain() {
        return textClickAgain;
    }

    public int getTextDetecting() {
        return textDetecting;
    }

    public int getTextHttpError() {
        return textHttpError;
    }

    public int getTextClick() {
        return textClick;
    }

    public int getTextHttpTimeout() {
        return textHttpTimeout;
    }

    public int getTextSuccess() {
        return textSuccess;
    }

    public int getTextWait() {
        return textWait;
    }

    /**
     * Setters write the static field through this, so a change made on one instance holds for all.
     * For example, after new StringResources().setTextWait(id), a fresh instance's getTextWait
     * returns id.
     */
    public void setTextClose(int textClose) {
        this.textClose = textClose;
    }

    public void setTextClickAgain(int textClickAgain) {
        this.textClickAgain = textClickAgain;
    }

    public void setTextDetecting(int textDetecting) {
        this.textDetecting = textDetecting;
    }

    public void setTextHttpError(int textHttpError) {
        this.textHttpError = textHttpError;
    }

    public void setTextClick(int textClick) {
        this.textClick = textClick;
    }

    public void setTextHttpTimeout(int textHttpTimeout) {
        this.textHttpTimeout = textHttpTimeout;
    }

    public void setTextSuccess(int textSuccess) {
        this.textSuccess = textSuccess;
    }

    public void setTextWait(int textWait) {
        this.textWait = textWait;
    }

    /**
     * Writes through the class name rather than this, with the same shared effect as the instance
     * setters.
     */
    public static void setEnabled(boolean enabled) {
        StringResources.enabled = enabled;
    }
}
