/*
 * Adapts Orange config updates to VKConfigListener: on each update it first adds entries to the
 * map Orange passed, then forwards that same map to the listener.
 */
package rookie.config.internal;

import cn.com.cyvonex.libs.rookieconfig.listener.VKConfigListener;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 将 VKConfigListener 适配为 OrangeConfig 的 OConfigListener
 */
public final class OrangeConfigListenerAdapter implements OConfigListener {
    public final boolean fetchAllConfigs;
    public final VKConfigListener listener;

    public OrangeConfigListenerAdapter(boolean fetchAllConfigs, VKConfigListener listener) {
        this.fetchAllConfigs = fetchAllConfigs;
        this.listener = listener;
    }

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> configs) {
        //先更新返回结果
        if (fetchAllConfigs) {
            // Full mode merges the namespace's current configs over the incoming entries; a null
            // or empty result adds nothing. This step and the put below write into the incoming
            // map, so that map must be mutable.
            Map<String, String> newConfigs = OrangeConfig.getInstance().getConfigs(namespace);
            if (newConfigs != null && !newConfigs.isEmpty()) {
                configs.putAll(newConfigs);
            }
        } else {
            // Otherwise only the namespace's custom config is added, stored under
            // CUSTOM_CONFIG_KEY.
            configs.put(ConfigConstants.CUSTOM_CONFIG_KEY, OrangeConfig.getInstance().getCustomConfig(namespace, null));
        }
        listener.onConfigUpdate(namespace, configs);
    }
}
