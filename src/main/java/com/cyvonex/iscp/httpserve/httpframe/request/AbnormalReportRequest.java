package com.cyvonex.iscp.httpserve.httpframe.request;

/**
 * Reports an abnormal event of the evaluation to the ISCP service.
 */
public class AbnormalReportRequest {
    private String appId;
    private String code;
    private String type;
    private Description description;

    /** What happened, as the caller describes it. */
    public static class Description {
        public String message;
        public String trackId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(Description description) {
        this.description = description;
    }
}
