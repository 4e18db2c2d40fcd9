/*
 * Plain holder of the ISCP app id, session token, REST base URL and channel URL. The fields are
 * public and mutable, and the getters only read them back.
 */
package app.config3;

/**
 * The options an app hands to PlatformConfig.setISCPConfig.
 */
public class EvaluateOptions {
    public String appId;
    public String sessionToken;
    public String baseUrl;
    public String chivoxUrl;

    public String getAppId() {
        return appId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getChivoxUrl() {
        return chivoxUrl;
    }
}
