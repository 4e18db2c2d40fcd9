package cn.com.cyvonex.libs.milelia.filemanager;

/**
 * Told of each failure of unpacking a package bundled in the assets.
 */
public interface ReleaseInnerMonitor {
    void onReleaseAssetsError(String errorBack);

    void onUnZipFileError(String errorBack);

    void onRouterConfigFileNoExist(String errorBack);
}
