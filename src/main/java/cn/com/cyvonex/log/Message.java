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
            return "\"" + escapeJson(result) + "\"";
        }
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "{\"type\":\"" + getType() + "\", \"content\":"  + getFormatContent()
                + ", \"lt\":\"" + lt + "\"}";
    }
}
