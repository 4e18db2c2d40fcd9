/*
 * Routes channel traffic to per-business data centers kept in a concurrent map keyed by business
 * id. Downlink data is routed first by the "biz" field of its JSON payload and otherwise by
 * dataId, while responses and send results are routed by dataId alone. A data center claims a
 * dataId through contains, and when none does, the shared GarbageDataCenter takes the call. The
 * singleton registers CoreHttpDataCenter under "API_GATEWAY" when constructed, the same business
 * id HttpEngine puts on its request messages.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import cn.com.cyvonex.libs.rookieconfig.core.http.CoreHttpDataCenter;

import com.taobao.accs.base.TaoBaseService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据发放处理中心
 *
 * 单例提供调用
 */
public final class DataDispatcher {

    /**
     * Maps business id to data center; registering an id that already exists replaces the earlier
     * center.
     */
    public ConcurrentHashMap<String, AbsDataCenter> dataCenterConcurrentHashMap = new ConcurrentHashMap<>();

    public static DataDispatcher INSTANCE = new DataDispatcher();

    public GarbageDataCenter mGarbageDataCenter = new GarbageDataCenter();

    public DataDispatcher() {

        /**
         * 注册 API_GATEWAY 短链响应数据处理中心
         */
        registerDataCenter("API_GATEWAY", CoreHttpDataCenter.getInstance());


    }

    /**
     * Returns the first registered center whose contains(dataId) is true, falling back to the
     * garbage center. A ConcurrentHashMap's scan order is unspecified, so a dataId claimed by two
     * centers may go to either.
     */
    private AbsDataCenter findDataCenter(String dataId) {
        Set<Map.Entry<String, AbsDataCenter>> entrySet = dataCenterConcurrentHashMap.entrySet();
        for (Map.Entry<String, AbsDataCenter> e : entrySet) {
            if (e.getValue() != null && e.getValue().contains(dataId)) {
                return e.getValue();
            }
        }
        return mGarbageDataCenter;
    }

    public static DataDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 收到下行消息 根据服务名找到，数据中心处理
     *
     * @param serviceId
     * @param dataId
     * @param userId
     * @param data
     * @param extraInfo
     */
    public void dispatch(String serviceId, String dataId, String userId, byte[] data, final TaoBaseService.ExtraInfo extraInfo) {
        AbsDataCenter dataCenter = null;
        // Invalid JSON, a missing "biz" key (optString gives an empty string) or an unregistered
        // biz all fall through to the dataId lookup below.
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            dataCenter = dataCenterConcurrentHashMap.get(jsonObject.optString("biz"));
            if (dataCenter != null) {
                dataCenter.updateWhenReceiveDownData(serviceId, dataId, userId, data, extraInfo);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataCenter = findDataCenter(dataId);
        dataCenter.updateWhenReceiveDownData(serviceId, dataId, userId, data, extraInfo);
    }

    /**
     * 业务消息，连接通道的返回
     *
     * @param serviceId
     * @param dataId
     * @param errorCode
     * @param extraInfo
     */
    public void dispatchResponse(String serviceId, String dataId, int errorCode, byte[] data, final TaoBaseService.ExtraInfo extraInfo) {
        // Responses carry no biz routing. A dataId that no center has recorded ends in
        // GarbageDataCenter, whose response handler does nothing.
        findDataCenter(dataId).updateWhenResponse(dataId, errorCode, data);
    }

    public void dispatchSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        findDataCenter(dataId).updateAfterSend(dataId, errorCode);
    }

    /**
     * 获取所有垃圾里消息
     *
     * @param biz
     * @return
     */
    public List<GarbageMessage> getAllGarbageMessage(String biz) {
        // Hands back and removes the cached messages for that biz, so a second call returns null
        // until new ones arrive.
        return mGarbageDataCenter.getAllGarbageMessage(biz);
    }

    /**
     * 注册业务数据中心
     *
     * @param biz
     * @param dataCenter
     */
    public void registerDataCenter(String biz, AbsDataCenter dataCenter) {
        dataCenterConcurrentHashMap.put(biz, dataCenter);
    }

    /**
     * 销毁业务数据中心
     *
     * @param biz
     */
    public AbsDataCenter unregisterDataCenter(String biz) {
        return dataCenterConcurrentHashMap.remove(biz);
    }
}
