package cn.com.cyvonex.libs.milelia.config;

import java.util.ArrayList;

/**
 * Answer to the whitelist request: the URL patterns a MileLia web view may serve locally.
 */
public interface ConfigContract {
    void getConfigDataFailed(String msg);

    void getConfigDataSuccess(ArrayList array);
}
