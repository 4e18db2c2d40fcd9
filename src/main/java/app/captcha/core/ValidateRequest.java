package app.captcha.core;

/**
 * What the check page is loaded with: the app's gt and challenge, the API and static servers, the type
 * key and value, and the page's height as a percentage of its width (0: the page's own height).
 */
public class ValidateRequest {
    private final String gt;
    private final String challenge;
    private final String apiServer;
    private final String staticServers;
    private final String typeKey;
    private final String typeValue;
    private final int widthRatio;

    public ValidateRequest(String gt, String challenge, String apiServer, String staticServers,
                           String typeKey, String typeValue, int widthRatio) {
        this.gt = gt;
        this.challenge = challenge;
        this.apiServer = apiServer;
        this.staticServers = staticServers;
        this.typeKey = typeKey;
        this.typeValue = typeValue;
        this.widthRatio = widthRatio;
    }

    public String getGt() {
        return gt;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getApiServer() {
        return apiServer;
    }

    public String getStaticServers() {
        return staticServers;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public int getWidthRatio() {
        return widthRatio;
    }
}
