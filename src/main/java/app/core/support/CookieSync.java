package app.core.support;

import android.content.Context;
import android.webkit.CookieManager;

import app.hybrid.cookie.CookieHelper;

/**
 * Puts the account's cookies into the WebView cookie store, and clears them on logout.
 */
public class CookieSync {
    private static CookieSync instance;

    public static synchronized CookieSync getInstance(Context context) {
        if (instance == null) {
            instance = new CookieSync();
        }
        return instance;
    }

    public void setCookie(String url, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setCookie(url, cookie);
        manager.flush();
    }

    public void clear() {
        CookieHelper.Companion.getInstance().clearCookies();
    }
}
