/*
 * Holds the server root URL shared by the network code, switchable at run time between three fixed
 * hosts.
 */
package com.cyvonex.openclassback.net;

import androidx.annotation.Keep;

@Keep
public class HostConfig {

    public static final String BASE_URL_ONLINE = "https://parent-app.example/";
    public static final String BASE_URL_PRE = "https://pre-parent-app.example/";
    public static final String BASE_URL_QA = "http://stage-parent-app.example/";
    public static String BASE_URL = BASE_URL_ONLINE;

    /**
     * Anything but "pre" or "stage" selects the online host; a null env throws
     * NullPointerException.
     */
    public static void setEnv(String env) {
        if (env.equals("pre")) {
            BASE_URL = BASE_URL_PRE;
        } else if (env.equals("stage")) {
            BASE_URL = BASE_URL_QA;
        } else {
            BASE_URL = BASE_URL_ONLINE;
        }
    }


}
