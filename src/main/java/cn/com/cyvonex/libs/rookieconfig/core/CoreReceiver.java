/*
 * Application-level ACCS receiver that tells the channel which service class handles each service
 * id and reacts to app and user bind state. A successful app bind triggers BaseEngine.initService,
 * which binds the service id mapped to CoreService. A successful user bind copies the user id into
 * HttpEngine and ImEngine, and a successful user unbind clears it to an empty string. Bind results
 * are also logged and forwarded as events to RookieConfigHolder's receiver when that holder
 * exists.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import cn.com.cyvonex.libs.rookieconfig.core.http.HttpEngine;
import cn.com.cyvonex.libs.rookieconfig.core.im.ImEngine;

import com.taobao.accs.IAppReceiver;

import rookie.config.internal.ConfigConstants;
import rookie.config.internal.RookieConfigHolder;
import rookie.config.internal.RookieLogger;
import rookie.config.internal.RookieUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息接收者
 */
public final class CoreReceiver implements IAppReceiver {

    /**
     * Maps service id to handler class name. The ConfigConstants.lafEnvironment entry points at
     * CoreService, so that service's callbacks reach DataDispatcher. The map is filled once in the
     * static block and returned as is by getAllServices.
     */
    public static final Map<String, String> CHANNEL_SERVICE_MAP = new HashMap<String, String>();
    static {
        CHANNEL_SERVICE_MAP.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
        CHANNEL_SERVICE_MAP.put(ConfigConstants.lafEnvironment, CoreService.class.getName());
    }

    @Override
    public Map<String, String> getAllServices() {
        return CHANNEL_SERVICE_MAP;
    }

    @Override
    public String getService(String serviceId) {
        if (CHANNEL_SERVICE_MAP.containsKey(serviceId)) {
            return CHANNEL_SERVICE_MAP.get(serviceId);
        }

        // Unknown service ids yield an empty string rather than null.
        return "";
    }

    @Override
    public void onBindApp(int errorCode) {
        RookieLogger.info("onBindApp: " + String.valueOf(errorCode));
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().writeLog("CoreReceiver#onBindApp : " + errorCode);
            RookieConfigHolder.getInstance().notifyReceiver(RookieUtils.createEmasInfo("bindapp", errorCode, null));
        }

        // Only code 200 counts as success; other codes are reported but no service is bound.
        if (errorCode == 200) {
            /**
             * 注册各个服务
             *
             * 可定制化
             */
            BaseEngine.initService();
        }
    }

    @Override
    public void onBindUser(String userId, int errorCode) {
        RookieLogger.info("onBindUser: userId: " + userId + "errorCode: " + errorCode);
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().writeLog("CoreReceiver#onBindUser : " + errorCode);
            RookieConfigHolder.getInstance().notifyReceiver(RookieUtils.createEmasInfo("binduser", errorCode, null));
        }

        // With code 200 the bound user id is stored on both engines, and HttpEngine then puts it
        // on each request message it sends.
        if (errorCode == 200) {
            /**
             * 服务初始化
             *
             * 可定制化
             */
            HttpEngine.getInstance().setUserId(userId);
            ImEngine.getInstance().setUserId(userId);
        }
    }

    @Override
    public void onData(String userId, String dataId, byte[] data) {
        // The payload is decoded with the platform default charset for logging only; nothing is
        // dispatched from here.
        RookieLogger.info("onData: userId:" + userId + ";dataId:" + dataId + "; data:" + new String(data));
    }

    @Override
    public void onSendData(String dataId, int errorCode) {
        RookieLogger.info("onSendData: dataId:" + dataId + ";errorCode:" + errorCode);
    }

    @Override
    public void onUnbindApp(int errorCode) {
        RookieLogger.info("onUnbindApp: errorCode " + errorCode);
        // Only failed app unbinds reach the holder's log; successful ones go only to RookieLogger.
        if (errorCode != 200) {
            if (RookieConfigHolder.getInstance() != null) {
                RookieConfigHolder.getInstance().writeLog("CoreReceiver#onUnbindApp : " + errorCode);
            }
        }
    }

    @Override
    public void onUnbindUser(int errorCode) {
        RookieLogger.info("onBindUser: errorCode " + errorCode);
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().writeLog("CoreReceiver#onUnbindUser : " + errorCode);
            RookieConfigHolder.getInstance().notifyReceiver(RookieUtils.createEmasInfo("unbinduser", errorCode, null));
        }

        // Resetting to an empty string, not null, matches the initial value in BaseEngine.
        if (errorCode == 200) {
            /**
             * 服务销毁
             *
             * 可定制化
             */
            HttpEngine.getInstance().setUserId("");
            ImEngine.getInstance().setUserId("");

        }
    }
}
