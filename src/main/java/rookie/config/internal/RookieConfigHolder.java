/*
 * Static holder of the shared RookieConfig, which RookieLogger reads; getInstance returns null
 * until setInstance is called.
 */
package rookie.config.internal;

import cn.com.cyvonex.libs.rookieconfig.RookieConfig;

/**
 * hold RookieConfig singleton instance
 */
public class RookieConfigHolder {

    public static RookieConfig instance;

    public static RookieConfig getInstance() {
        return instance;
    }

    public static void setInstance(RookieConfig instance) {
        RookieConfigHolder.instance = instance;
    }
}
