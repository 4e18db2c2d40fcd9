package milelia.router;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.com.cyvonex.libs.milelia.MileLia;

import milelia.MimeTypes;
import milelia.log.Logger2;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

    /**
     * 规范本地URL
     *
     * @param localUrl 本地url
     * @return 本地url
     */
    public static String normalizeFileUrl(String localUrl) {
        if (TextUtils.isEmpty(localUrl) || !localUrl.startsWith("file://")) {
            return "";
        } else {
            if (localUrl.contains(",")) {
                localUrl = localUrl.split(",")[0];
                if (!localUrl.startsWith("file://")) {
                    localUrl = localUrl + "file://";
                }
            }
            return localUrl;
        }
    }

    public static String getMimeType(String url) {
        String type = "*/*";
        if (!TextUtils.isEmpty(url)) {
            try {
                URL resUrl = new URL(url);
                String resPath = resUrl.getPath();
                File targetFile = new File(resPath);
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                type = MimeTypes.getMimeType(extension);
                if (TextUtils.isEmpty(type)) {
                    type = "*/*";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * 目标原始路径获取一个可用的本地路径。
     */
    public static String resolveLocalUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl) || !originUrl.startsWith("http://") &&
                !originUrl.startsWith("https://")) {
            return "";
        }
        URL url = null;
        // 去掉参数之后的URL。如果本地路径不可用，转而获取这个URL对应的本地路径
        String urlWithNoQuery = originUrl;
        try {
            url = new URL(originUrl);
            urlWithNoQuery = url.getProtocol() + "://" + url.getHost() + url.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (!isLocalFileExists(originUrl) && url != null) {
            String urlWithDomian = urlWithNoQuery;
            String pathWithNoQuery = MileLia.convertToLocal(urlWithDomian);
            if (!TextUtils.isEmpty(pathWithNoQuery)) {
                if (isLocalFileExists(pathWithNoQuery)) {
                    urlWithNoQuery = urlWithDomian;
                }
            }
        }
        // The exact URL, query included, is tried first; the stripped URL is tried only when that
        // gives an empty result.
        String targetPath = MileLia.convertToLocal(originUrl);
        if (TextUtils.isEmpty(targetPath)) {
            targetPath = MileLia.convertToLocal(urlWithNoQuery);
        }
        return targetPath;
    }

    /**
     * 获取URL路径对应的本地路径，并检测本地是否存在。
     *
     * @return 可用的本地路径，没有则返回空。
     */
    public static String resolveExistingPath(String url) {
        URL targetUrl;
        try {
            targetUrl = new URL(url);
        } catch (MalformedURLException e) {
            Logger2.log("MalformedURLException:" + url);
            return "";
        }
        String path = targetUrl.getPath();
        String localPath = MileLia.convertToLocal(path);
        if (!TextUtils.isEmpty(localPath)) {
            try {
                boolean exists = new File(new URL(localPath).getPath()).exists();
                if (exists) {
                    return localPath;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 是否存在这个本地资源
     */
    public static boolean isLocalFileExists(String localPath) {
        if (TextUtils.isEmpty(localPath) || !localPath.startsWith("file://")) {
            return false;
        }

        try {
            URL url = new URL(localPath);
            File targetFile = new File(url.getPath());
            if (targetFile.exists()) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

}
