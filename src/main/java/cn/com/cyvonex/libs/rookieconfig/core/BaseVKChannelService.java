/*
 * Base for channel services that turns each ACCS callback into a log line and an event for
 * RookieConfigHolder's receiver. Each event is built by RookieUtils.createEmasInfo from an event
 * name, the error code and the service id. Every callback first checks that the holder instance
 * exists, so events are dropped silently until it does. Subclasses such as CoreService call these
 * methods through super before doing their own routing.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import com.taobao.accs.base.TaoBaseService;

import rookie.config.internal.RookieConfigHolder;
import rookie.config.internal.RookieUtils;

public abstract class BaseVKChannelService extends TaoBaseService {

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().writeLog("CoreService#onBind : " + errorCode);
            RookieConfigHolder.getInstance().notifyReceiver(RookieUtils.createEmasInfo("bindService", errorCode, serviceId));
        }

        // A successful bind (code 200) emits a second event, "connected", after the "bindService"
        // event that carries the same code.
        if (errorCode == 200) {
            if (RookieConfigHolder.getInstance() != null) {
                RookieConfigHolder.getInstance().notifyReceiver(RookieUtils.createEmasInfo("connected", 200, serviceId));
            }
        }
    }

    @Override
    public void onData(String serviceId, String dataId, String userId, byte[] data, ExtraInfo extraInfo) {
        // Incoming data is only announced as a "receMsg" event with a fixed 200; the payload
        // itself is not passed on here.
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().notifyReceiver(RookieUtils.createEmasInfo("receMsg", 200, serviceId));
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo) {
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().writeLog("CoreService#onResponse : " + errorCode);
            RookieConfigHolder.getInstance().notifyReceiver(RookieUtils.createEmasInfo("sendMsg", errorCode, serviceId));
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().writeLog("CoreService#onSendData : " + errorCode);
            // The response and the send callbacks both report under the same "sendMsg" event name,
            // so a receiver tells them apart only by code.
            RookieConfigHolder.getInstance().notifyReceiver(RookieUtils.createEmasInfo("sendMsg", errorCode, serviceId));
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // Unbinding is logged but produces no receiver event.
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().writeLog("CoreService#onUnbind : " + errorCode);
        }
    }
}
