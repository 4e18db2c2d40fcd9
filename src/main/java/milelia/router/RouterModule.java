/*
 * Holds one module's routing state: a map from origin URL to target URL, plus the version and base
 * URLs. Instances are built by RouterConfigLoader or by RouterManager's query.
 */
package milelia.router;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块(路由表+基本配置)
 */
public final class RouterModule {

    public String moduleName;

    public Map<String, String> urlMappings;

    // 版本
    public String version;

    // 基URL
    public String baseUrl;

    // 基URL(静态文件)
    public String baseStaticUrl;

    public RouterModule(String moduleName) {
        this.moduleName = moduleName;
        urlMappings = new HashMap<>();
    }

    public void addMapping(String originUrl, String targetUrl) {
        urlMappings.put(originUrl, targetUrl);
    }

    public String getTargetUrl(String originUrl) {
        return urlMappings.get(originUrl);
    }

    public boolean matchesBaseUrl(String targetUrl) {
        if (baseUrl != null && targetUrl.contains(baseUrl)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isComplete() {
        return !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(baseUrl)
                && !TextUtils.isEmpty(baseStaticUrl);
    }

}
