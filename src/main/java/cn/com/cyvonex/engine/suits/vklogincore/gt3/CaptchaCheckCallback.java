package cn.com.cyvonex.engine.suits.vklogincore.gt3;

import java.util.Map;

/**
 * The outcome of one human check: passed (with the answer's fields), failed, or cancelled by the user.
 */
public interface CaptchaCheckCallback {
    void onCaptchaOperateSuccess(Map<String, String> data);

    void onCaptchaCheckError();

    void onCaptchaCheckCancel();
}
