/*
 * Keeps process-wide settings in public static fields. init hands the application and debug flag
 * to ApplicationHelper, then parses the JSON config into a ConfigBean and keeps its "extra"
 * object. Base URL and user token are set separately through their setters, and the getters return
 * the stored fields, which stay null until set.
 */
package app.config2;

import android.app.Application;

import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.vkconfig.ConfigBean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    public static ConfigBean config;
    public static JSONObject extra;

    public static String userToken;
    public static String baseUrl;

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void init(Application application, String config, boolean debug) {
        ApplicationHelper.setAppContext(application);
        ApplicationHelper.setDebug(debug);
        try {
            JSONObject jsonObject = new JSONObject(config);
            // Parsing with JSONObject first means malformed input throws before Gson runs, so
            // config and extra keep their previous values.
            AppConfig.config = new Gson().fromJson(jsonObject.toString(), ConfigBean.class);
            AppConfig.extra = jsonObject.optJSONObject("extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }


    public static void setDebug(boolean debug) {
        ApplicationHelper.setDebug(debug);
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(String userToken) {
        AppConfig.userToken = userToken;
    }

    public static JSONObject getExtra() {
        return extra;
    }

    public static ConfigBean getConfig() {
        return config;
    }
}
