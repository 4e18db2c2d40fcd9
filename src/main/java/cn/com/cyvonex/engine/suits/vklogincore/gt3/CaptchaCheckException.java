package cn.com.cyvonex.engine.suits.vklogincore.gt3;

/**
 * Thrown from the captcha interceptor when the user cancels the human check; carries the code the
 * login screens show for it (413333). Unchecked, so it passes an OkHttp interceptor as itself and is
 * not taken for a network error (an IOException).
 */
public class CaptchaCheckException extends RuntimeException {
    private final int code;

    public CaptchaCheckException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
