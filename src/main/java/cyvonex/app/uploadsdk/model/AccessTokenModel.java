package cyvonex.app.uploadsdk.model;

/**
 * What the app's server hands out for an upload: the storage token, the bucket and its endpoint.
 */
public class AccessTokenModel {
    private String token;
    private String bucket;
    private String endpoint;

    public AccessTokenModel(String token, String bucket, String endpoint) {
        this.token = token;
        this.bucket = bucket;
        this.endpoint = endpoint;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
