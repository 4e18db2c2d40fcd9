package cn.com.cyvonex.libs.rookieconfig.listener;

import java.util.Map;

/**
 * Told of each update of a config namespace.
 */
public interface VKConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> configs);
}
