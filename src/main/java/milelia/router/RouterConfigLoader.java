/*
 * Builds a RouterModule for a module and registers it both in memory, through
 * MileLia.addRouterTable, and in the database, through RouterManager.saveModule. When MileLia has
 * a custom URL mapping, parsing is delegated to it, and the result is used only if isComplete.
 * Otherwise a JSON config file at configPath is read, and each entry of its resources object
 * becomes one URL mapping. Any failure while reading or parsing the file is caught and only
 * logged.
 */
package milelia.router;

import cn.com.cyvonex.libs.milelia.MileLia;

import milelia.log.Logger2;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加载路由表
 */
public final class RouterConfigLoader {

    public static void loadRouterConfig(String moduleName, String version, String configPath) {
        if (MileLia.getInstance().getCustomUrlMapping() != null) {
            // 程序员自定义url解析
            RouterModule module = MileLia.getInstance().getCustomUrlMapping().parse(moduleName, version, configPath);
            // A module from the custom parser must have a non-empty name, version, baseUrl and
            // baseStaticUrl; otherwise nothing is stored.
            if (module != null && module.isComplete()) {
                MileLia.getInstance().addRouterTable(module);
                RouterManager.getInstance().saveModule(module);
            }
        } else {
            // 1.从配置文件加载
            File file = new File(configPath);
            if (!file.exists()) {
                return;
            }

            try {
                FileReader fr = new FileReader(configPath);
                StringBuilder buf = new StringBuilder();
                int seg;
                char[] temp = new char[2048];
                while ((seg = fr.read(temp)) != -1) {
                    buf.append(temp, 0, seg);
                }
                fr.close();
                String source = buf.toString();
                JSONObject configObj = new JSONObject(source);
                String projectId = configObj.optString("projectId");
                Map<String, String> urlMapping = new HashMap<>();
                JSONObject resourcesObj = configObj.optJSONObject("resources");
                if (resourcesObj != null) {
                    Iterator<String> keys = resourcesObj.keys();
                    while (keys.hasNext()) {
                        String originUrl = keys.next();
                        String tempUrl = resourcesObj.optString(originUrl);
                        // 文件地址
                        String nativeUrl = getParentDir(configPath) + tempUrl;
                        //TODO 应该校验路径中文件是否存在
                        urlMapping.put(originUrl, nativeUrl);
                    }
                }

                Logger2.log("配置文件解析完成");

                // 2.储存路由配置表以及其他基本信息
                RouterModule module = new RouterModule(moduleName);
                module.version = version;
                // Both base URLs stay empty on this path, so the module would fail isComplete, and
                // RouterModule.matchesBaseUrl matches any target because every string contains the
                // empty string.
                module.baseUrl = "";
                module.baseStaticUrl = "";
                module.urlMappings.putAll(urlMapping);

                // 3.存到HyBooster内存中，以及存到数据库
                MileLia.getInstance().addRouterTable(module);
                RouterManager.getInstance().saveModule(module);
                Logger2.log("完成数据库更新");
            } catch (Exception e) {
                Logger2.log("配置文件加载失败: " + configPath + ", " + e);
            }
        }
    }

    /**
     * Returns everything before the last slash, without the slash; for a path with no slash,
     * lastIndexOf returns -1 and substring throws.
     */
    public static String getParentDir(String filePath) {
        return filePath.substring(0, filePath.lastIndexOf("/"));
    }

}
