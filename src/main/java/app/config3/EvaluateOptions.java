package app.config3;

/**
 * The options an app hands to PlatformConfig.setISCPConfig.
 */
public class EvaluateOptions {
    public String serverUrl;
    public String refText;
    public String recordPath;
    public String userToken;

    public String getServerUrl() {
        return serverUrl;
    }

    public String getRefText() {
        return refText;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getUserToken() {
        return userToken;
    }
}
