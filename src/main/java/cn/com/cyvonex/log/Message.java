package cn.com.cyvonex.log;

public abstract class Message {

    /**
     * Captured when the message is constructed, not when it is written.
     */
    public transient String lt = System.currentTimeMillis() + "";

    public abstract String getContent();

    public abstract String getType();

    /**
     * Content that is already JSON is embedded raw. Anything else is wrapped in quotes, e.g. abc
     * becomes "abc".
     */
    public String getFormatContent() {
        String result = getContent();
        if (Utils.isJsonFormat(result)) {
            return result;
        } else {
            return "\"" + result + "\"";
        }
    }

    @Override
    public String toString() {
        return "{\"type\":\"" + getType() + "\", \"content\":"  + getFormatContent()
                + ", \"lt\":\"" + lt + "\"}";
    }
}
