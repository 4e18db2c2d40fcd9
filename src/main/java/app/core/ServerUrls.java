/*
 * Maps an environment to the parent app base URL and holds the privacy and user agreement page
 * URLs.
 */
package app.core;

import com.cyvonex.dinotv.EnvConfig;

public class ServerUrls {

    public static final String PARENT_APP_URL = "https://parent-app.learnco.example";

    public static final String PRE_APP_URL = "https://pre-parent-app.learnco.example";

    public static final String STAGE_APP_URL = "http://stage-parent-app.learnco-qa.example";

    public static String getBaseUrl(EnvConfig.Env env) {
        if (env != null) {
            // PRE and STAGE get their own hosts; a null environment and any other value fall back
            // to PARENT_APP_URL.
            switch (env) {
                case PRE:
                    return PRE_APP_URL;
                case STAGE:
                    return STAGE_APP_URL;
            }
        }
        return PARENT_APP_URL;
    }

    /**
     * Both agreement URLs carry the aenb=1 and aeloading=1 query flags.
     */
    public static final String URL_PRIVACY_PROTOCOL =
            "https://mobile.learnco.example/parentsdinotv/agreement/hmprivacyagreement?aenb=1&aeloading=1";

    public static final String URL_USER_PROTOCOL =
            "https://mobile.learnco.example/parentsdinotv/agreement/hmsignupagreement?aenb=1&aeloading=1";
}
