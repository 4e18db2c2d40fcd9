/*
 * Holds one message for the push channel. The constructor sets only user, service, payload and
 * data id, and leaves the routing fields after them at null, 0 or false until they are assigned.
 */
package cn.com.cyvonex.libs.rookieconfig.message;

import java.net.URL;

/**
 * A message sent over the push channel.
 */
public class VKChannelMessage {
    public String userId;
    public String serviceId;
    public byte[] data;
    public String dataId;
    public String target;
    public String targetServiceName;
    public URL host;
    public String businessId;
    public String tag;
    public int timeout;
    public boolean isUnitBusiness;

    public VKChannelMessage(String userId, String serviceId, byte[] data, String dataId) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.data = data;
        this.dataId = dataId;
    }
}
