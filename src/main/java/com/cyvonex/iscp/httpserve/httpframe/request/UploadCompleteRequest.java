package com.cyvonex.iscp.httpserve.httpframe.request;

import java.util.List;

/**
 * Tells the ISCP service that the keys are uploaded with the token it gave.
 */
public class UploadCompleteRequest {
    private String appId;
    private String accessToken;
    private List<String> keys;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
