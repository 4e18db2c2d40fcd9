package com.cyvonex.iscp.httpserve.httpframe.model;

import java.util.Map;

/**
 * The data of a token reply: the storage access token and, for each requested key, the key granted.
 */
public class TokenResponse {
    public String accessToken;
    public Map<String, String> keys;

    public String getAccessToken() {
        return accessToken;
    }

    public Map<String, String> getKeys() {
        return keys;
    }
}
