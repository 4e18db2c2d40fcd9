/*
 * Carries one dialog outcome back to the thread waiting in CaptchaInterceptor.intercept for the
 * same Request. Each method looks up that request's lock and returns if it is already gone.
 * Otherwise it records the outcome under the lock and then notifies. Success copies the result
 * fields and cancel adds the cancel flag. Error writes nothing, so the waiting thread sees an
 * empty map.
 */
package app.captcha;

import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckCallback;

import java.util.Map;

import okhttp3.Request;

public class CaptchaResultCallback implements CaptchaCheckCallback {

    public final Request request;

    public final CaptchaInterceptor interceptor;

    public CaptchaResultCallback(CaptchaInterceptor interceptor, Request request) {
        this.interceptor = interceptor;
        this.request = request;
    }

    @Override
    public void onCaptchaOperateSuccess(Map<String, String> data) {
        if (CaptchaInterceptor.getWaitLocks(interceptor).get(request) == null) {
            return;
        }
        synchronized (CaptchaInterceptor.getWaitLocks(interceptor).get(request)) {
            // The map is written while holding the lock and before notify, so the woken thread
            // sees these fields once it reacquires the lock.
            CaptchaInterceptor.getResults(interceptor).get(request).putAll(data);
            if (CaptchaInterceptor.getWaitLocks(interceptor).get(request) != null) {
                CaptchaInterceptor.getWaitLocks(interceptor).get(request).notify();
            }
        }
    }

    @Override
    public void onCaptchaCheckError() {
        if (CaptchaInterceptor.getWaitLocks(interceptor).get(request) == null) {
            return;
        }
        synchronized (CaptchaInterceptor.getWaitLocks(interceptor).get(request)) {
            if (CaptchaInterceptor.getWaitLocks(interceptor).get(request) != null) {
                CaptchaInterceptor.getWaitLocks(interceptor).get(request).notify();
            }
        }
    }

    @Override
    public void onCaptchaCheckCancel() {
        if (CaptchaInterceptor.getWaitLocks(interceptor).get(request) == null) {
            return;
        }
        synchronized (CaptchaInterceptor.getWaitLocks(interceptor).get(request)) {
            CaptchaInterceptor.getResults(interceptor).get(request).put(CaptchaInterceptor.KEY_IS_CANCEL, CaptchaInterceptor.VALUE_TRUE);
            if (CaptchaInterceptor.getWaitLocks(interceptor).get(request) != null) {
                CaptchaInterceptor.getWaitLocks(interceptor).get(request).notify();
            }
        }
    }
}
