package app.captcha.ui;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base listener whose methods all have empty default implementations.
 */
public abstract class DefaultListener{

    
    /**
     * Returns false unless overridden. Subclasses override only the callbacks they use; the rest
     * stay no-ops.
     */
    public boolean isEnabled() {
        return false;
    }
    
    public void onError(String message) {
        // Default implementation - do nothing
    }


    public void onCode(int verificationCode) {
        // Default implementation - do nothing
    }


    public void onMessage(String message) {
        // Default implementation - do nothing
    }


    public void onJsonResult(JSONObject json) {
        // Default implementation - do nothing
    }


    public void onBoolResult(boolean result) {
        // Default implementation - do nothing
    }


    public void onResultWithMessage(boolean success, String message) {
        // Default implementation - do nothing
    }


    
    public void onReady() {
        // Default implementation - do nothing
    }


    
    public void onReport(String eventData) {
        // Default implementation - do nothing
    }


    /**
     * Both map getters return null by default, so callers must handle a null map rather than an
     * empty one.
     */
    public Map<String, String> getExtraParams() {
        // Default implementation - return null
        return null;
    }


    public Map<String, String> getRequestParams() {
        // Default implementation - return null
        return null;
    }

}
