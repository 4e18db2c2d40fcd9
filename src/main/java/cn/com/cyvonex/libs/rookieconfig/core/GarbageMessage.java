package cn.com.cyvonex.libs.rookieconfig.core;

/**
 * A down message no business claimed yet.
 */
public class GarbageMessage {
    public String dataId;
    public String userId;
    public String body;

    public GarbageMessage(String dataId, String userId, String body) {
        this.dataId = dataId;
        this.userId = userId;
        this.body = body;
    }
}
