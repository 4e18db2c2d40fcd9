package com.cyvonex.iscp.httpserve.httpframe.request;

import java.util.List;

/**
 * Asks the ISCP service for an upload token for the given keys.
 */
public class UploadGetTokenRequest {
    private String appId;
    private List<String> keys;
    private String requestToken;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
