/*
 * Holds the user id shared by the engines and a static hook that binds the service named by
 * ConfigConstants.lafEnvironment.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import rookie.config.internal.ConfigConstants;
import rookie.config.internal.RookieConfigHolder;

public class BaseEngine {

    /**
     * UID
     */
    public String userId = "";

    /**
     * 初始化服务
     */
    public static void initService() {
        RookieConfigHolder.getInstance().bindService(ConfigConstants.lafEnvironment);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
