package cn.com.cyvonex.libs.milelia.config;

/**
 * Answer to the platform request for one project's package.
 */
public interface PlatformContract {
    void getPlatformDataFailed(String msg);

    void getPlatformDataSuccess(PlatformBean platformBean);
}
