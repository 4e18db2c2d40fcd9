package app.config3;

import android.Manifest;

/**
 * Settings of the speech evaluation, set by PlatformConfig and EvaluateService.init.
 */
public class EvaluateConfig {
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    public static String chivoxUrl;
    public static String appId;
    public static String sessionToken;
    public static String baseUrl;
    public static int connectTimeout = 3000;
    public static long uploadTimeout = 10000;
    public static boolean debugEnabled;
}
