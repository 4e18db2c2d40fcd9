/*
 * Read-only holder of an OSS token's three credential strings. The class has no setters and no
 * constructor arguments, so the fields stay null unless they are filled by means outside this
 * class.
 */
package cyvonex.app.uploadsdk.model;

/**
 * The temporary (STS) credentials of an OSS token.
 */
public class OssTokenModel {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
