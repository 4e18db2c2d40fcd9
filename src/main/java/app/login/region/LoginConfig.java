/*
 * Process-wide settings held in static fields; until something assigns them, baseUrl is null and
 * both flags are false.
 */
package app.login.region;

public class LoginConfig {
    /**
     * 获取LoginApp的base_url地址
     */
    public static String baseUrl;
    /**
     * 是否使用测试服
     */
    public static boolean useTestServer;
    /**
     * 是否打印请求log
     */
    public static boolean logEnabled;
}
