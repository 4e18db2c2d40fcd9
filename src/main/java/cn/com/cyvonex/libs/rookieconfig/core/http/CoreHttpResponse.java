package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer to a CoreHttpRequest; its semaphore is released when it arrives.
 */
public class CoreHttpResponse extends BaseCoreModel {
    public int status;
    public String body;
    public Map<String, String> headers;

    @Override
    public void ensureSafe() {
        if (headers == null) {
            headers = new HashMap<>();
        }
    }
}
