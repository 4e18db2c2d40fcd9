package app.config3;

import android.Manifest;

/**
 * Settings of the speech evaluation, set by PlatformConfig and EvaluateService.init.
 */
public class EvaluateConfig {
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /** The ISCP channel (WebSocket) and REST service; PlatformConfig.setISCPConfig may replace them. */
    public static String chivoxUrl = "ws://iscp-channel.service.example:8080/";
    public static String appId;
    public static String sessionToken;
    public static String baseUrl = "http://iscp.service.example/";
    public static int connectTimeout = 3000;
    public static long uploadTimeout = 10000;
    public static boolean debugEnabled;
}
