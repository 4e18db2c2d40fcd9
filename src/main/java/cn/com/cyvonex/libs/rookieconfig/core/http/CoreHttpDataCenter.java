/*
 * Tracks pending HTTP-over-channel requests by dataId and completes them. insertWhenSend registers
 * a CoreHttpResponse whose semaphore the sender waits on. A failed send, an error response or a
 * successful response removes the entry, fills status (plus body and headers on success) and
 * releases the semaphore to wake that sender. Downlink pushes are ignored here.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import cn.com.cyvonex.libs.rookieconfig.core.AbsDataCenter;

import com.taobao.accs.base.TaoBaseService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http Message 的 Data Center
 */
public final class CoreHttpDataCenter extends AbsDataCenter<CoreHttpResponse> {

    public static CoreHttpDataCenter INSTANCE = new CoreHttpDataCenter();
    /**
     * Maps dataId to pending response. An entry lives from insertWhenSend until the first
     * completion removes it, so a later callback for the same dataId finds nothing.
     */
    public ConcurrentHashMap<String, CoreHttpResponse> dataCenter = new ConcurrentHashMap<>();

    public static CoreHttpDataCenter getInstance() {
        return INSTANCE;
    }

    /**
     * 数据拆包
     *
     * @param data
     * @param response
     */
    private void unpack(String data, CoreHttpResponse response) {
        try {

            // Missing fields fall back to defaults: status becomes 0 through optInt and body an
            // empty string through optString.
            JSONObject jsonObject = new JSONObject(data);
            response.status = jsonObject.optInt("status");
            response.body = jsonObject.optString("body");

            JSONObject headers = jsonObject.optJSONObject("headers");
            // Header values are copied as strings into the existing map, or into a new one when it
            // is null, so a payload without headers leaves an empty map.
            if (response.headers == null)
                response.headers = new HashMap<String, String>();

            if (headers != null) {
                Iterator<String> it = headers.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    String str = headers.optString(next);
                    response.headers.put(next, str);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is stored on the response rather than thrown; the waiting caller is
            // still released and can read the exception.
            response.setException(e);
        }
    }

    @Override
    public boolean contains(String dataId) {
        return dataCenter.containsKey(dataId);
    }

    @Override
    public void updateAfterSend(String dataId, int errorCode) {
        CoreHttpResponse response = dataCenter.get(dataId);
        if (response != null) {
            // Code 200 means the send went through, so the entry stays to await its response. Any
            // other code completes it with status 10000.
            if (errorCode != 200) {
                /** 发送失败 */
                response.status = 10000;
                dataCenter.remove(dataId);
                /** 解除阻塞 */
                response.getSemaphore().release();
            }
        }
    }

    @Override
    public void updateWhenReceiveDownData(String serviceId, String dataId, String userId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {

    }

    @Override
    public void updateWhenResponse(String dataId, int errorCode, byte[] data) {
        CoreHttpResponse response = dataCenter.get(dataId);
        // A non-200 response code becomes the status directly, and no body is parsed; for example,
        // code 408 gives status 408.
        if (response != null && errorCode != 200) {
            /**
             * 网络请求错误
             */
            dataCenter.remove(dataId);
            response.status = errorCode;
            response.getSemaphore().release();
            return;
        }

        if (response != null) {
            dataCenter.remove(dataId);
            String string = new String(data);
            unpack(string, response);
            /** 解除阻塞 */
            response.getSemaphore().release();
        }
    }

    @Override
    public CoreHttpResponse insertWhenSend(String id) {
        // A dataId that is already pending returns the same holder, so two waiters on one id share
        // one semaphore and only one is woken per release.
        if (!dataCenter.containsKey(id)) {
            CoreHttpResponse response = new CoreHttpResponse();
            dataCenter.put(id, response);
            return response;
        }
        return dataCenter.get(id);

    }
}
