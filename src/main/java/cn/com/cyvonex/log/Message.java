package cn.com.cyvonex.log;

import org.json.JSONObject;

public abstract class Message {

    /**
     * Captured when the message is constructed, not when it is written.
     */
    public transient String lt = System.currentTimeMillis() + "";

    public abstract String getContent();

    public abstract String getType();

    /**
     * Content that is already JSON is embedded raw. Anything else becomes a JSON string, e.g. abc
     * becomes "abc" and a"b becomes "a\"b".
     */
    public String getFormatContent() {
        String result = getContent();
        if (Utils.isJsonFormat(result)) {
            return result;
        } else {
            return JSONObject.quote(String.valueOf(result));
        }
    }

    @Override
    public String toString() {
        return "{\"type\":\"" + getType() + "\", \"content\":"  + getFormatContent()
                + ", \"lt\":\"" + lt + "\"}";
    }
}
