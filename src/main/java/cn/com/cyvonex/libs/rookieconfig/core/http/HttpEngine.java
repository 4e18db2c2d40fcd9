/*
 * Singleton entry point for HTTP-style requests carried over the channel. sendRequest wraps a
 * CoreHttpRequest's JSON into a VKChannelMessage tagged "API_GATEWAY" with the current user id. It
 * returns the dataId from RookieConfigHolder, which CoreHttpAdapter uses to wait for the reply.
 * The engine also holds the timeout, the Gson used by BaseCoreModel.toJsonString, the chain
 * monitor and the switches that decide whether the long chain may be used. initSuccess follows
 * CoreService's bind and unbind of the lafEnvironment service.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import cn.com.cyvonex.libs.rookieconfig.core.BaseEngine;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;

import com.google.gson.Gson;

import rookie.config.internal.ConfigConstants;
import rookie.config.internal.RookieConfigHolder;

/**
 * 提供给调用者
 */
public final class HttpEngine extends BaseEngine {

    public static HttpEngine INSTANCE = new HttpEngine();
    public Gson gson;
    /**
     * Timeout in seconds, 10 by default; CoreHttpAdapter waits this long for each reply.
     */
    public int mTimeOut;
    public boolean enable;
    public boolean initSuccess;
    public boolean onlyEnableHttp;
    public boolean onlyEnableLongChain;
    public ChainMonitor chainMonitor;


    public HttpEngine() {
        gson = new Gson();
        mTimeOut = 10;
        initSuccess = false;
        chainMonitor = new DefaultChainMonitor();
    }

    public static HttpEngine getInstance() {
        return INSTANCE;
    }


    private void setChainStrategy(ChainStrategy strategy) {
        SmartSelector.getInstance().setChainStrategy(strategy);
    }

    public boolean enableLongChain() {
        // True only when the caller has enabled it and the lafEnvironment service is currently
        // bound; either flag alone is not enough.
        return enable && initSuccess;
    }

    public ChainMonitor getChainMonitor() {
        return chainMonitor;
    }

    public Gson getGson() {
        return gson;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public int getTimeOutMillis() {
        // Converts seconds to milliseconds, e.g. the default 10 gives 10000; values above 2147483
        // seconds overflow int.
        return mTimeOut * 1000;
    }

    /**
     * 初始化引擎时调用
     *
     * @param timeOut
     * @param strategy
     */
    public void initEngine(int timeOut, ChainStrategy strategy) {
        // Sets the timeout first, then passes the strategy on to SmartSelector.
        setTimeOut(timeOut);
        setChainStrategy(strategy);
    }

    /**
     * 临时开关
     *
     * @return
     */
    public boolean onlyEnableHttp() {
        return onlyEnableHttp;
    }

    /**
     * 强行走长链
     *
     * @return
     */
    public boolean onlyEnableLongChain() {
        return onlyEnableLongChain;
    }

    /**
     * 发送 http-based 消息
     *
     * @param request
     * @return
     */
    public String sendRequest(CoreHttpRequest request) {
        VKChannelMessage message = new VKChannelMessage(userId, ConfigConstants.lafEnvironment, request.toJsonString().getBytes(), "");
        // The business id matches the key under which DataDispatcher registers CoreHttpDataCenter.
        message.businessId = "API_GATEWAY";
        return RookieConfigHolder.getInstance().sendRequest(message);
    }

    public void setChainMonitor(ChainMonitor chainMonitor) {
        this.chainMonitor = chainMonitor;
    }

    public void setEnableLongChain(boolean flag) {
        this.enable = flag;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    /**
     * 临时开关
     *
     * @param flag
     */
    public void setOnlyEnableHttp(boolean flag) {
        onlyEnableHttp = flag;
    }

    public void setOnlyEnableLongChain(boolean onlyEnableLongChain) {
        this.onlyEnableLongChain = onlyEnableLongChain;
    }

    public void setTimeOut(int timeOut) {
        this.mTimeOut = timeOut;
    }
}
