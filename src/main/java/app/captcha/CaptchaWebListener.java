/*
 * Turns the dialog controller's events into CaptchaCheckCallback calls on the session's callback,
 * which is looked up through the handler's session on each event. onResult and onFailed parse
 * three result fields and report success, onStatusCode reports a cancel, and onMessage reports an
 * error. The other overrides only call the superclass. Once the session is released its callback
 * is null, so events are dropped.
 */
package app.captcha;

import java.util.HashMap;
import java.util.Map;

import app.captcha.core.EventAdapter;

import org.json.JSONObject;

public class CaptchaWebListener extends EventAdapter {

    public final CaptchaHandler handler;

    public CaptchaWebListener(CaptchaHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResult(boolean isValid, String result) {
        super.onResult(isValid, result);
        // 判定GT3SDK是否存在摧毁
        if (CaptchaDialogHelper.getCallback(handler.session) != null) {
            // A result that is not JSON, or that lacks the first field, gives an empty map. The
            // interceptor treats an empty map as a failed check, while any map with at least one
            // key counts as success there.
            Map<String, String> data = new HashMap<>();
            try {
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
    public void onWarning(String message) {
        super.onWarning(message);
    }

    @Override
    public void onFailed(String error) {
        // With isReady() false, the answer of the check arrives here; it is reported as success,
        // with whatever keys parse from it.
        super.onFailed(error);
        if (CaptchaDialogHelper.getCallback(handler.session) != null) {
            Map<String, String> data = new HashMap<>();
            try {
                // Same parsing as onResult, applied to the error string. For example, a string
                // that is not JSON reaches the interceptor as an empty map, and the request fails
                // there.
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onJsonWarning(JSONObject json) {
        super.onJsonWarning(json);
    }

    @Override
    public void onStatusCode(int code) {
        super.onStatusCode(code);
        // Any status code is treated as a cancel; the code's value is not examined.
        if (CaptchaDialogHelper.getCallback(handler.session) != null) {
            // 验证取消
            CaptchaDialogHelper.getCallback(handler.session).onCaptchaCheckCancel();
        }
    }

    @Override
    public Map<String, String> getExtraParams() {
        return super.getExtraParams();
    }

    @Override
    public void onJson(JSONObject json) {
        super.onJson(json);
    }

    @Override
    public Map<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        // Any message is treated as a check error. The interceptor is notified without a result,
        // so the request fails with a SecurityException.
        if (CaptchaDialogHelper.getCallback(handler.session) != null) {
            // 验证错误
            CaptchaDialogHelper.getCallback(handler.session).onCaptchaCheckError();
        }
    }
}
