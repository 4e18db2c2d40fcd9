/*
 * A request body holding the app id, score id and audio URL. Only the score id has a getter; the
 * other fields can only be set.
 */
package com.cyvonex.iscp.httpserve.httpframe.request;

/**
 * Files an evaluation's recording URL under its score id.
 */
public class SaveResultRequest {
    private String appId;
    private String scoreId;
    private String audioUrl;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
