/*
 * Channel service registered for ConfigConstants.lafEnvironment. It runs the base logging and
 * event reporting, then forwards incoming data, responses and send results to DataDispatcher. It
 * also keeps HttpEngine's init flag in step with the binding of that service, so
 * HttpEngine.enableLongChain can only be true while the service is bound.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import android.util.Log;

import cn.com.cyvonex.libs.rookieconfig.core.http.HttpEngine;

import rookie.config.internal.ConfigConstants;
import rookie.config.internal.RookieLogger;

/**
 * 通道，监听消息
 */
public final class CoreService extends BaseVKChannelService {

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        super.onBind(serviceId, errorCode, extraInfo);
        RookieLogger.error("core service bind errorcode "+errorCode + " serviceId:"+serviceId);
        // The flag is set only for the lafEnvironment service id, compared case-insensitively, and
        // only on code 200; a failed bind leaves the previous value.
        if (serviceId.equalsIgnoreCase(ConfigConstants.lafEnvironment)){
            if (errorCode == 200) {
                HttpEngine.getInstance().setInitSuccess(true);
            }
        }
    }


    @Override
    public void onData(String serviceId, String dataId, String userId, byte[] data, ExtraInfo extraInfo) {
        super.onData(serviceId, dataId, userId, data, extraInfo);

        // The payload is decoded here only for the platform log; DataDispatcher parses it again
        // from the raw bytes.
        Log.e("im", "onData: "+new String(data));
        /** 根据具体的业务调度数据到不同的组件 */
        DataDispatcher.getInstance().dispatch(serviceId, dataId, userId, data, extraInfo);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo) {
        super.onResponse(serviceId, dataId, errorCode, data, extraInfo);
        DataDispatcher.getInstance().dispatchResponse(serviceId, dataId, errorCode, data, extraInfo);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        super.onSendData(serviceId, dataId, errorCode, extraInfo);
        DataDispatcher.getInstance().dispatchSendData(serviceId, dataId, errorCode, extraInfo);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        super.onUnbind(serviceId, errorCode, extraInfo);
        if (serviceId.equalsIgnoreCase(ConfigConstants.lafEnvironment)){
            // Only a successful unbind clears the flag; any other code leaves HttpEngine's
            // readiness as it was.
            if (errorCode == 200) {
                HttpEngine.getInstance().setInitSuccess(false);
            }
        }
    }
}
