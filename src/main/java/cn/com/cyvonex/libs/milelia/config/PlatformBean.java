package cn.com.cyvonex.libs.milelia.config;

/**
 * The platform's "data" for a project: its newest package (version, full zip URL and md5).
 */
public class PlatformBean {
    private String projectId;
    private String full_zip_url;
    private String version;
    private String md5;

    public String getProjectId() {
        return projectId;
    }

    public String getFull_zip_url() {
        return full_zip_url;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }
}
