/*
 * Hybrid module named pay. pingpp logs the call, stores the page's callback and starts a Ping++
 * payment through PayManager. The result returns through a PayResultBridge to notifyPayResult,
 * which answers the stored callback with a 200 response holding the result code and an optional
 * reason. alipayh5 logs the call and hands its callback to PayManager instead.
 */
package cn.com.cyvonex.engine.pay.hybrid;

import android.text.TextUtils;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.PayManager;
import app.pay.bridge.PayResultBridge;
import app.pay.log.HybridLogger;
import cn.com.cyvonex.engine.pay.PayChannel;
import hyper.bridge.HyperResponse;

/**
 * The page's way to pay. hyper://pay/pingpp?channel=alipay|wx&charge=...#id pays a Ping++ charge;
 * hyper://pay/alipayh5#id lets the page's next Alipay H5 link be paid in the Alipay SDK. Both answer
 * {"result":n[,"reason":...]} with the RESULT_* codes.
 */
@Module(name = "pay")
public class PayModule extends HyperModule {
    public final int RESULT_SUCCESS = 0;
    public final int RESULT_FAIL = 1;
    public final int RESULT_CANCEL = 2;
    public final int RESULT_EXCEPTION = 3;

    /**
     * Callback of the latest pingpp call; each new call replaces it, so only the latest page
     * request receives the result.
     */
    private JSCallback callback;

    @JSMethod
    public void pingpp(@Param("channel") String channel, @Param("charge") String charge, JSCallback callback)
            throws JSONException {
        this.callback = callback;
        HybridLogger.Companion.sendHybridCall("pingpp", channel);
        // A null charge is sent as an empty string, and an unknown channel maps to null.
        PayManager.INSTANCE.startPay(getContext(), toPayChannel(channel), charge == null ? "" : charge,
                new PayResultBridge(this, "pingpp", channel));
    }

    @JSMethod
    public void alipayh5(JSCallback callback) throws JSONException {
        HybridLogger.Companion.sendHybridCall("alipayh5", null);
        PayManager.INSTANCE.setJsCallback(callback);
    }

    public void notifyPayResult(int result, String reason) {
        JSONObject data = new JSONObject();
        try {
            data.put("result", result);
            // The reason key is left out when the reason is null or empty. For example, a cancel
            // without a reason answers {"result":2}.
            if (!TextUtils.isEmpty(reason)) {
                data.put("reason", reason);
            }
        } catch (JSONException ignored) {
        }
        // No answer is sent when pingpp has not been called yet.
        if (callback != null) {
            callback.invoke(new HyperResponse(200, data));
        }
    }

    /**
     * Maps the page's channel names; any other value, null included, yields null.
     */
    private static PayChannel toPayChannel(String channel) {
        if ("alipay".equals(channel)) {
            return PayChannel.PINGPP_ALIPAY;
        }
        return "wx".equals(channel) ? PayChannel.PINGPP_WECHAT : null;
    }
}
