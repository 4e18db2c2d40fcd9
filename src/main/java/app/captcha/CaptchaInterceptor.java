/*
 * An OkHttp interceptor with a captcha path. When a response has code 410, its JSON msg field
 * matches the verification marker and a live top activity exists, it shows a captcha dialog on
 * that activity. The calling thread then blocks until an outcome arrives, and the request is
 * repeated with three result headers. Three maps keyed by the original Request share each call's
 * state with CaptchaResultCallback: a lock object to wait on, the dialog session, and a result map
 * that the callback fills. The dialog's init data is built from the response headers and posted
 * before the show request.
 */
package app.captcha;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckException;

import com.cyvonex.appengine.utils.ActivityHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人机验证状态码拦截器
 * 当对应业务接口返回许要验证状态[HTTP_CAPTCHA_REQUIRED]数据，
 * 要调起GT3SDK进行人机验证
 */
public class CaptchaInterceptor implements Interceptor {

    // 人机验证返回状态
    public static final int HTTP_CAPTCHA_REQUIRED = 410;
    /**
     * Error code carried by the CaptchaCheckException thrown when the result map holds the cancel
     * flag.
     */
    public static final int CAPTCHA_CANCELED_CODE = 413333;

    public static final String KEY_IS_CANCEL = "isCancel";
    public static final String VALUE_TRUE = "true";

    /**
     * Every map is keyed by the same Request object that the callback holds, so a lookup from the
     * callback reaches this call's entry for as long as it exists.
     */
    public ConcurrentMap<Request, Object> waitLocks = new ConcurrentHashMap<>();
    public ConcurrentMap<Request, CaptchaDialogHelper> sessions = new ConcurrentHashMap<>();
    public ConcurrentMap<Request, Map<String, String>> results = new ConcurrentHashMap<>();

    public static ConcurrentMap<Request, Object> getWaitLocks(CaptchaInterceptor interceptor) {
        return interceptor.waitLocks;
    }

    public static ConcurrentMap<Request, Map<String, String>> getResults(CaptchaInterceptor interceptor) {
        return interceptor.results;
    }

    /**
     * 拦截验证处理流程：
     * 1、判断响应code即验证业务code是否为人机验证状态[HTTP_CAPTCHA_REQUIRED]下，
     * 2、构建本地需要到起GT3验证参数
     * 3、调起GT3验证
     * 4、根据验证结果整理需要到参数并重新构建请求参数，以完成最终请求
     * 5、返回请求响应
     */
    @Override
    public Response intercept(Chain chain) throws IOException, SecurityException, CaptchaCheckException {
        Request request = chain.request();
        request.url().toString();
        // The first attempt always goes through; only its status code decides whether the captcha
        // path runs.
        Response response = chain.proceed(request);
        //【 如果业务接口进入人机验证模式则调起 Geetest (GT3) 人机验证功能】
        if (response.code() == HTTP_CAPTCHA_REQUIRED) {
            try {
                //   1、解析{"msg":"NEED_GEETEST_VERIFY"}字符串，如果是则执行人机验证流程[后续步骤],
                // 否则继续流转请求，非人机验证流程
                String responseBody = response.peekBody(Long.MAX_VALUE).string();


                JSONObject resObj = new JSONObject(responseBody);
                // getString throws when msg is missing, and a body that is not JSON also throws.
                // The catch turns either into a SecurityException instead of passing the response
                // through.
                String msg = resObj.getString("msg");
                Activity curActivity = ActivityHelper.topActivity();


                // Any other msg, or no live top activity to host the dialog, returns the 410
                // response unchanged.
                if (TextUtils.equals(msg, "NEED_GEETEST_VERIFY")
                        &&
                        curActivity != null
                        && !curActivity.isFinishing()) {

                } else {
                    return response;
                }

                // 2、构建请求当前唯一key,组织对应对请求线程的锁与参数各自保存，并启进入等待状态；


                waitLocks.put(request, new Object());
                // 3、构建GT3验证信息，调起GT3验证，
                CaptchaDialogHelper session = new CaptchaDialogHelper(curActivity);
                sessions.put(request, session);
                // captchaDatas is the same map object stored in results, so the fields read after
                // the wait are the ones the callback wrote.
                Map<String, String> captchaDatas = new HashMap<>();
                results.put(request, captchaDatas);

                // 4、组合重新构建响应数据
                session.requestResult(buildInitJson(response));
                session.setCallback(new CaptchaResultCallback(CaptchaInterceptor.this, request));

                // The init data message is queued ahead of this show message on the same looper,
                // so the controller has its data before startCaptcha runs. The callback is also
                // already set at this point.
                session.requestShow();
                // 5、等待结果返回（验证完成输入或取消验证）
                synchronized (waitLocks.get(request)) {
                    // Blocks the network thread, with no timeout, until CaptchaResultCallback
                    // notifies on this same lock object. An interrupt raises InterruptedException,
                    // which the catch rethrows as a SecurityException.
                    waitLocks.get(request).wait();
                }
                // The lock and session are removed right after waking, so any later callback for
                // this request finds no lock and returns.
                releaseSession(request);

                // 6、重新构建请求与结果响应
                if (results.get(request).size() > 0) {
                    // The cancel flag takes effect even if result fields were also written. The
                    // exception keeps its type through the catch.
                    if (TextUtils.equals(results.get(request).get(KEY_IS_CANCEL), VALUE_TRUE)) {
                        throw new CaptchaCheckException(CAPTCHA_CANCELED_CODE, "captcha dialog being canceled");
                    }
                    Request.Builder builder = request.newBuilder();
                    String challenge = captchaDatas.get("geetest_challenge");
                    String seccode = captchaDatas.get("geetest_seccode");
                    String validate = captchaDatas.get("geetest_validate");

                    builder.addHeader("vk-gt-challenge", challenge);
                    builder.addHeader("vk-gt-seccode", seccode);
                    builder.addHeader("vk-gt-validate", validate);

                    results.get(request).clear();
                    results.remove(request);

                    // Closes the 410 response, whose body was only peeked, before the retried
                    // request's response is returned in its place.
                    response.close();
                    return chain.proceed(builder.build());
                } else {
                    //GT3验证结果为空时保护
                    throw new SecurityException("captcha operate result is error.");
                }
            } catch (Exception e) {
                // Every failure releases the session and its results. CaptchaCheckException and
                // IOException keep their type; anything else becomes SecurityException.
                releaseSession(request);
                results.remove(request);
                if (e instanceof CaptchaCheckException) {
                    throw (CaptchaCheckException) e;
                }
                if (e instanceof IOException) {
                    throw (IOException) e;
                }

                throw new SecurityException("captcha init result json is error.");
            }
        }

        return response;
    }

    /**
     * eg
     * {"success":0,"gt":"YOUR_GT_ID","challenge":"YOUR_CHALLENGE","new_captcha":false}
     */
    private JSONObject buildInitJson(Response response) throws JSONException {
        // Each value comes from a response header. success is 1 only when the init header equals
        // "true", a missing challenge or gt becomes an empty string, and new_captcha is true only
        // for "true". For example, initsuccess "true" with no newcaptcha header gives success 1
        // and new_captcha false.
        JSONObject result = new JSONObject();
        if (response == null) {
            return result;
        }

        String geetest_init_success = response.header("vk-gt-initsuccess");
        String geetest_gt = response.header("vk-gt");
        String geetest_challenge = response.header("vk-gt-challenge");
        String geetest_new_captcha = response.header("vk-gt-newcaptcha");

        int success = TextUtils.isEmpty(geetest_init_success)
                || !TextUtils.equals(geetest_init_success, "true") ? 0 : 1;
        geetest_challenge = TextUtils.isEmpty(geetest_challenge)
                ? "" : geetest_challenge;
        String gt = TextUtils.isEmpty(geetest_gt) ?
                "" : geetest_gt;
        boolean new_captcha = !TextUtils.isEmpty(geetest_new_captcha)
                && TextUtils.equals(geetest_new_captcha, "true");

        result.put("success", success);
        result.put("challenge", geetest_challenge);
        result.put("gt", gt);
        result.put("new_captcha", new_captcha);

        return result;
    }

    /**
     * The dismiss is posted to the main thread, not run here. The lock entry is removed even when
     * no session was stored.
     */
    private void releaseSession(Request request) {
        if (sessions.get(request) != null) {
            sessions.get(request).requestDismiss();
            sessions.remove(request);
        }
        waitLocks.remove(request);
    }
}
