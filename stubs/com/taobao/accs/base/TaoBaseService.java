/* Stand-in for the ACCS push SDK's channel service base (see ACCSClient): an Android Service the
   channel calls back with binds, data and answers of its service id. */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

public abstract class TaoBaseService extends Service {
    public enum ExtHeaderType {
        TYPE_BUSINESS, TYPE_SID, TYPE_USERID, TYPE_COOKIE, TYPE_TAG, TYPE_STATUS, TYPE_DELAY, TYPE_EXPIRE,
        TYPE_LOCATION, TYPE_UNIT, TYPE_NEED_BUSINESS_ACK
    }

    public static class ExtraInfo {
        public Map<ExtHeaderType, String> extHeader;
        public Map<String, String> oriExtHeader;
        public String fromPackage, fromHost;
        public int connType;
    }

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);
    public abstract void onData(String serviceId, String dataId, String userId, byte[] data, ExtraInfo extraInfo);
    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo);
    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);
    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
