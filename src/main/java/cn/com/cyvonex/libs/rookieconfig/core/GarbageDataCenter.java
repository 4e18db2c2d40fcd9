/*
 * Fallback data center that caches downlink messages no business center claimed, grouped by the
 * "biz" field of their JSON payload, until a caller takes them out. Only downlink data is stored;
 * the send and response hooks do nothing and contains is always false.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import android.text.TextUtils;

import com.taobao.accs.base.TaoBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于缓存客户端不能处理的下行消息
 */
public final class GarbageDataCenter extends AbsDataCenter<Void> {

    /**
     * Each biz maps to its messages in arrival order; the list is created on the first message for
     * that biz.
     */
    public Map<String/** type */, List<GarbageMessage>/** message */> garbageMessages;


    public GarbageDataCenter() {
        garbageMessages = new HashMap<>();
    }

    /**
     * Removes the bucket, so messages are handed out once; returns null when nothing is cached for
     * the key.
     */
    public List<GarbageMessage> getAllGarbageMessage(String key) {
        return garbageMessages.remove(key);
    }

    /**
     * 缓存消息
     *
     * @param serviceId
     * @param dataId
     * @param userId
     * @param data
     * @param extraInfo
     */
    @Override
    public void updateWhenReceiveDownData(String serviceId, String dataId, String userId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            String type = jsonObject.optString("biz");
            String body = jsonObject.optString("body");
            // Messages with an empty or missing biz are dropped, and so are payloads that are not
            // a JSON object.
            if (!TextUtils.isEmpty(type)) {
                List<GarbageMessage> garbageMessageList = garbageMessages.get(type);
                garbageMessageList = (garbageMessageList == null) ? new ArrayList<GarbageMessage>() : garbageMessageList;
                garbageMessages.put(type, garbageMessageList);
                // Only dataId, userId and the "body" string are kept; serviceId and extraInfo are
                // discarded.
                GarbageMessage garbageMessage = new GarbageMessage(dataId, userId, body);
                garbageMessageList.add(garbageMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean contains(String userId) {
        return false;
    }

    @Override
    public Void insertWhenSend(String dataId) {
        return null;
    }

    @Override
    public void updateAfterSend(String dataId, int errorCode) {

    }

    @Override
    public void updateWhenResponse(String dataId, int errorCode, byte[] data) {

    }
}
