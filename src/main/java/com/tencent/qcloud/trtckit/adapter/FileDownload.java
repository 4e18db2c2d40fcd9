/*
 * Downloads a URL into external storage on a new background thread and reports the result through
 * a DownloadHandler, caching each file under the URL's hash code so a repeated URL is answered
 * from disk. Bytes flow from getConnection into a ".tmp" file that is renamed to the final name
 * only after the whole body is copied. A static volatile flag, checked and set under the class
 * lock, lets one network download run at a time; a call that finds it set returns without calling
 * the handler. HTTPSTrustManager hands every certificate check to the platform's default X509
 * trust manager, and allowAllSSL installs a TLS context built on it as the HttpsURLConnection
 * default.
 */
package com.tencent.qcloud.trtckit.adapter;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 通过http下载网络文件
 */
public class FileDownload {
    // 文件存储根目录
    public static String APP_PACKAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "trtckit";
    // 音乐文件存储路径。
    public static String APP_VOICE_PATH = APP_PACKAGE_PATH + File.separator + "bgm";

    // 下载回调
    public interface DownloadHandler {
        /*下载成功回调*/
        void downloadSuccess(File file);

        /*下载失败回调*/
        void downloadFail(String msg);
    }

    /**
     * Set under the FileDownload.class lock when a download starts and cleared in the finally
     * block without the lock; volatile makes that clear visible to the next caller's check.
     */
    public static volatile boolean downloading;

    /*启动下载*/
    public static void fileDownload(final String url, final DownloadHandler handler) {
        // 启动子线程下载，完成后通过回调通知结果

        new Thread() {
            // Every path runs on this new thread, so the handler is called off the caller's
            // thread, including the cached case.
            @Override
            public void run() {
                // 存放下载后文件的本地路径+文件名
                final File file = new File(APP_VOICE_PATH + File.separator + url.hashCode());
                //如果本地已有该文件就直接返回
                if (file.exists()) {
                    // A cached hit never touches the busy flag, so it succeeds even while another
                    // download is running.
                    if (handler != null) {
                        handler.downloadSuccess(file);
                    }
                    return;
                }
                // Checking and setting together under one lock stops two threads from both seeing
                // false and both starting a download.
                synchronized (FileDownload.class) {
                    if (downloading) {
                        // The request is dropped here and the handler gets neither success nor
                        // failure.
                        return;
                    }
                    downloading = true;
                }
                // Writing to a side file keeps a partial body off the final path, which the exists
                // check above would otherwise treat as a finished download.
                final File tmpFile = new File(file.getPath() + ".tmp");
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    //通过URLConnection对象获取文件数据流
                    URLConnection con = getConnection(url);
                    bis = new BufferedInputStream(con.getInputStream());
                    //如果文件目录不存在，创建文件目录
                    if (!file.getParentFile().exists()) {
                        // The mkdirs result is ignored; if the folder cannot be made, the
                        // FileOutputStream below throws and the catch reports the failure.
                        file.getParentFile().mkdirs();
                    }
                    //实例化BufferedOutputStream对象
                    bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
                    byte[] buf = new byte[1024];
                    int len = 0;
                    //循环读取文件数据并写入到新文件
                    while ((len = bis.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    // Closing here flushes the buffered bytes to disk before the rename, so the
                    // renamed file is complete.
                    bos.close();
                    if (!tmpFile.renameTo(file)) {
                        // renameTo reports failure only by returning false, so it is turned into
                        // an exception to reach the cleanup and downloadFail path.
                        throw new IOException("rename failed: " + file.getPath());
                    }
                    if (handler != null) {
                        handler.downloadSuccess(file);
                    }
                    System.out.println("下载文件完成");
                } catch (Exception e) {
                    // Removes any partial side file so a later call starts over; e.getMessage()
                    // may be null when passed to downloadFail.
                    tmpFile.delete();
                    if (handler != null) {
                        handler.downloadFail(e.getMessage());
                    }
                    e.printStackTrace();
                } finally {
                    // The flag is cleared only after downloadSuccess returns, so a new download
                    // started from inside that callback stops at the busy check.
                    downloading = false;
                    try {
                        if (bis != null) {
                            //使用完成后，关闭bis和bos流
                            bis.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    /**
     * 创建URLConnection对象
     *
     * @param urlStr 下载链接
     * @return URLConnection对象
     * @throws Exception
     */
    public static URLConnection getConnection(String urlStr) throws Exception {
        /*创建URL对象*/
        URL url = new URL(urlStr);
        /*获取URLConnection 对象*/
        URLConnection con = url.openConnection();
        con.setRequestProperty("Connection", "Keep-Alive");
        // connect() opens the link here, so connection errors are thrown from this method before
        // any stream or file is made.
        con.connect();
        return con;
    }

    /**
     * Each check looks up the default trust manager again instead of keeping one, and passes the
     * certificates and auth type to it unchanged.
     */
    public static class HTTPSTrustManager implements X509TrustManager {
        public static TrustManager[] trustManagers;
        public static final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};

        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore makes the factory use the platform's default
                // trust store; the first X509TrustManager it returns is used.
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Wrapping security exceptions lets the check methods throw only
                // CertificateException, the one type their interface allows.
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(
                X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            defaultTrustManager().checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(
                X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            defaultTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // getAcceptedIssuers cannot throw a checked exception, so a lookup failure returns
                // the shared empty array.
                return _AcceptedIssuers;
            }
        }

        /**
         * Builds the shared trustManagers array once, wraps it in a TLS context and sets that
         * context's socket factory as the default for HttpsURLConnection objects created
         * afterwards.
         */
        public static void allowAllSSL() {

            SSLContext context = null;
            if (trustManagers == null) {
                trustManagers = new TrustManager[] { new HTTPSTrustManager() };
            }

            try {
                context = SSLContext.getInstance("TLS");
                context.init(null, trustManagers, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            HttpsURLConnection.setDefaultSSLSocketFactory(context
                    .getSocketFactory());

        }

    }
}
