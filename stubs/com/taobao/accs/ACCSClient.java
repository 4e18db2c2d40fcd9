/* Stand-in for the ACCS push SDK (Alibaba EMAS channel, not served here): no network. A client per
   tag: binding the app, a user or a service is answered (200) through the app's receiver and the
   channel service the receiver names for the service id (created from its class name); each message
   sent is given a data id and confirmed to its service (onSendData). As from a channel, the answers
   come after the call has returned, on the main looper. */
package com.taobao.accs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.base.TaoBaseService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final AccsClientConfig config;
    private final Map<String, TaoBaseService> services = new ConcurrentHashMap<>();
    private IAppReceiver receiver;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
    }

    public static void init(Context context, AccsClientConfig config) {
        CLIENTS.put(config.tag, new ACCSClient(config));
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient c = CLIENTS.get(tag);
        if (c == null) throw new AccsException("no ACCS client for tag " + tag + ": init first");
        return c;
    }

    public void bindApp(String channel, IAppReceiver receiver) {
        this.receiver = receiver;
        MAIN.post(() -> receiver.onBindApp(200));
    }

    public void bindUser(String userId) {
        if (receiver != null) MAIN.post(() -> receiver.onBindUser(userId, 200));
    }

    public void unbindUser() {
        if (receiver != null) MAIN.post(() -> receiver.onUnbindUser(200));
    }

    public void bindService(String serviceId) {
        MAIN.post(() -> {
            TaoBaseService s = service(serviceId);
            if (s != null) s.onBind(serviceId, 200, new TaoBaseService.ExtraInfo());
        });
    }

    public void unbindService(String serviceId) {
        TaoBaseService s = services.remove(serviceId);
        if (s != null) MAIN.post(() -> s.onUnbind(serviceId, 200, new TaoBaseService.ExtraInfo()));
    }

    public String sendData(ACCSManager.AccsRequest request) {
        return send(request);
    }

    public String sendRequest(ACCSManager.AccsRequest request) {
        return send(request);
    }

    public String sendPushResponse(ACCSManager.AccsRequest request, TaoBaseService.ExtraInfo info) {
        return send(request);
    }

    private String send(ACCSManager.AccsRequest request) {
        if (request.dataId == null) request.dataId = UUID.randomUUID().toString();
        TaoBaseService s = service(request.serviceId);
        if (s != null) MAIN.post(() -> s.onSendData(request.serviceId, request.dataId, 200, new TaoBaseService.ExtraInfo()));
        return request.dataId;
    }

    private TaoBaseService service(String serviceId) {
        TaoBaseService s = services.get(serviceId);
        String name = s == null && receiver != null && serviceId != null ? receiver.getService(serviceId) : null;
        if (name != null) {
            try {
                s = (TaoBaseService) Class.forName(name).getDeclaredConstructor().newInstance();
                services.put(serviceId, s);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return s;
    }
}
