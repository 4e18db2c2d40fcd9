/*
 * Singleton hub that routes the message channel between business engines and the config channel.
 * Registering an engine stores it in engineMap by businessId and points the dispatcher at
 * CoreImDataCenter for that id. Sending records the returned data id against its business in
 * dataIdMap. Inbound down data is routed by the biz value parsed from the payload. Responses are
 * routed by the data id recorded at send time, so a response whose business engine is not
 * registered when it arrives is dropped.
 */
package cn.com.cyvonex.libs.rookieconfig.core.im;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.cyvonex.libs.rookieconfig.core.BaseEngine;
import cn.com.cyvonex.libs.rookieconfig.core.DataDispatcher;
import cn.com.cyvonex.libs.rookieconfig.core.GarbageMessage;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;

import rookie.config.internal.ConfigConstants;
import rookie.config.internal.RookieConfigHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通道核心引擎
 */
public final class ImEngine extends BaseEngine {

    public static ImEngine INSTANCE = new ImEngine();

    public Map<String, BusinessImEngine> engineMap = new HashMap<>();

    public Map<String, String> dataIdMap = new HashMap<>();

    public static ImEngine getInstance(){
        return INSTANCE;
    }

    /**
     * Throws on an empty businessId. Registering a second engine with the same id replaces the
     * first in engineMap.
     */
    public void registerBusinessEngine(BusinessImEngine engine) {
        if (TextUtils.isEmpty(engine.businessId)) {
            throw new IllegalStateException("BusinessImEngine businessId cannot be null");
        }else {
            DataDispatcher.getInstance().registerDataCenter(engine.businessId, CoreImDataCenter.getInstance());
            engineMap.put(engine.businessId, engine);
        }
    }

    public void unregisterBusinessEngine(BusinessImEngine imEngine) {
        if (TextUtils.isEmpty(imEngine.businessId)) {
            throw new IllegalStateException("BusinessImEngine businessId cannot be null");
        }else {
            DataDispatcher.getInstance().unregisterDataCenter(imEngine.businessId);
            engineMap.remove(imEngine.businessId);
        }
    }

    /**
     * Unlike the overload that takes an engine, this one ignores an empty id instead of throwing.
     */
    public void unregisterBusinessEngine(String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            return;
        }
        DataDispatcher.getInstance().unregisterDataCenter(businessId);
        engineMap.remove(businessId);
    }


    /**
     * Wraps the text's bytes, in the platform default charset, with the inherited userId, the
     * environment and a millisecond timestamp string. Callers set businessId afterwards, because
     * sendData requires it.
     */
    public VKChannelMessage generateVKChannelMessage(String data){
        return new VKChannelMessage(userId, ConfigConstants.lafEnvironment, data.getBytes(), String.valueOf(System.currentTimeMillis()));
    }

    public String sendData(VKChannelMessage message){
        if (TextUtils.isEmpty(message.businessId)) {
            throw new IllegalStateException("message businessId cannot be null");
        }
        // Recording the returned id against the business lets dispatchWhenResponse route the
        // matching response back to that engine.
        String dataId = RookieConfigHolder.getInstance().sendData(message);
        dataIdMap.put(dataId, message.businessId);
        CoreImDataCenter.getInstance().insertWhenSend(dataId);
        return dataId;
    }

    /**
     * 获取某个业务的消息
     */
    @Nullable
    public List<GarbageMessage> getAllOfflineMessage(String businessId){
        return DataDispatcher.getInstance().getAllGarbageMessage(businessId);
    }

    public void dispatchDownData(String dataId, String subject, String biz, String body){
        BusinessImEngine businessImEngine = engineMap.get(biz);
        if (businessImEngine != null) {
            businessImEngine.onReceiveDownData(dataId, subject, body);
        }
    }

    public void dispatchWhenResponse(String dataId, int code, String body){
        BusinessImEngine businessImEngine = findEngine(dataId);
        if (businessImEngine != null) {
            businessImEngine.onResponse(dataId, code, body);
        }
    }

    private BusinessImEngine findEngine(String dataId){
        if (dataIdMap.containsKey(dataId)) {
            return engineMap.get(dataIdMap.get(dataId));
        }
        return null;
    }

    public BusinessImEngine getBusinessEngine(String businessId){
        return engineMap.get(businessId);
    }
}
