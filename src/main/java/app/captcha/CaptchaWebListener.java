package app.captcha;

import java.util.HashMap;
import java.util.Map;

import app.captcha.core.a_2;

import org.json.JSONObject;

/**
 * Relays dialog events to the session's callback. After release() the callback is null, and events
 * are ignored.
 */
public class CaptchaWebListener extends a_2 {

    public final CaptchaHandler handler;

    public CaptchaWebListener(CaptchaHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public void a(boolean isValid, String result) {
        super.a(isValid, result);
        // 判定GT3SDK是否存在摧毁
        if (CaptchaDialogHelper.getCallback(handler.session) != null) {
            Map<String, String> data = new HashMap<>();
            try {
                // A missing key stops parsing at that key, so the callback can receive a partial
                // or empty map. An empty map makes the interceptor fail.
                JSONObject json = new JSONObject(result);
                data.put("geetest_challenge", json.getString("geetest_challenge"));
                data.put("geetest_validate", json.getString("geetest_validate"));
                data.put("geetest_seccode", json.getString("geetest_seccode"));
            } catch (Exception e) {
                // 解析失败时回传已解析的部分结果
            }

            CaptchaDialogHelper.getCallback(handler.session).onCaptchaOperateSuccess(data);
        }
    }

    @Override
    public void b(String message) {
        super.b(message);
    }

    @Override
    public void c(String error) {
        // This path is also reported as success, with whatever keys parse from the error text.
        super.c(error);
        if (CaptchaDialogHelper.getCallback(handler.session) != null) {
            Map<String, String> data = new HashMap<>();
            try {
                JSONObject json = new JSONObject(error);
                data.put("geetest_challenge", json.getString("geetest_challenge"));
                data.put("geetest_validate", json.getString("geetest_validate"));
                data.put("geetest_seccode", json.getString("geetest_seccode"));
            } catch (Exception e) {
                // 解析失败时回传已解析的部分结果
            }

            CaptchaDialogHelper.getCallback(handler.session).onCaptchaOperateSuccess(data);
        }
    }

    @Override
    public void b() {
        super.b();
    }

    @Override
    public void b(JSONObject json) {
        super.b(json);
    }

    @Override
    public void a(int code) {
        // Reported as a cancel, so the interceptor throws CaptchaCheckException.
        super.a(code);
        if (CaptchaDialogHelper.getCallback(handler.session) != null) {
            // 验证取消
            CaptchaDialogHelper.getCallback(handler.session).onCaptchaCheckCancel();
        }
    }

    @Override
    public Map<String, String> c() {
        return super.c();
    }

    @Override
    public void a(JSONObject json) {
        super.a(json);
    }

    @Override
    public Map<String, String> a() {
        return super.a();
    }

    @Override
    public void a(String message) {
        super.a(message);
        if (CaptchaDialogHelper.getCallback(handler.session) != null) {
            // 验证错误
            CaptchaDialogHelper.getCallback(handler.session).onCaptchaCheckError();
        }
    }
}
