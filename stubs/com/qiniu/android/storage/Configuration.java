/* Stand-in for the Qiniu (KODO) Android SDK, not served. The real SDK looks the upload host of the
   token's bucket up from Qiniu's servers; here the upload host is a setting (qiniu.upload.host, by
   default up-z0.qiniup.example, which the JVM hosts file maps to the object-storage stand-in). */
package com.qiniu.android.storage;

public final class Configuration {
    final String upHost;
    final int connectTimeout;

    private Configuration(Builder b) {
        upHost = b.upHost;
        connectTimeout = b.connectTimeout;
    }

    public static final class Builder {
        private String upHost = System.getProperty("qiniu.upload.host", "up-z0.qiniup.example");
        private final int connectTimeout = 10;

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
