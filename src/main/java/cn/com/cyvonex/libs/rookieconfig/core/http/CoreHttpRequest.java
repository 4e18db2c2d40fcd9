package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.util.Map;

/**
 * An HTTP request sent over the push channel.
 */
public class CoreHttpRequest extends BaseCoreModel {
    public String url;
    public String method;
    public Map<String, String> headers;
    public byte[] bodyBytes;

    @Override
    public void ensureSafe() {
    }
}
