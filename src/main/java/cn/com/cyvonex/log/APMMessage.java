/*
 * An APM log message whose toString emits a JSON object of type, event, content and creation
 * timestamp, followed by the raw text of getAppInfo, which must be valid JSON members.
 */
package cn.com.cyvonex.log;

public abstract class APMMessage extends Message {
    public transient String timestamp = System.currentTimeMillis() + "";

    public abstract String getEvent();

    public abstract String getAppInfo();

    @Override
    public String toString() {
            return "{\"type\":\"" + getType() + "\",\"event\":\"" + getEvent() + "\",\"content\":" + getFormatContent()
                + ",\"timestamp\":\"" + timestamp + "\"," + getAppInfo() + "}";
    }
}
