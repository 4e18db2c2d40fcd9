package cn.com.cyvonex.libs.milelia.filemanager;

/**
 * Told of each failure of a package download (the URL of the package).
 */
public interface DownloadAndReleaseMonitor {
    void onBsPathError(String errorBack);

    void onUnZipFileError(String errorBack);

    void onMD5CheckError(String errorBack, String msg);

    void onDownloadError(String errorBack);

    void onRouterConfigFileNoExist(String errorBack);
}
