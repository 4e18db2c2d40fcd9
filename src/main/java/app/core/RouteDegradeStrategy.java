/*
 * Turns a URI into a navigation on its own and returns ENDING_POSTCARD for every input, including
 * null. A scheme-less URI first gets the app scheme prefixed. Then a host of flutter opens a
 * FlutterBoost activity from the top activity, http and https URLs go to the in-app web view
 * route, and the path /openclass/playback is redirected to a classroom route. Any other URI opens
 * nothing.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.dinotv.DinoTVApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import routing.core.impl.base.Router;

/**
 * route降级组件，路由分发
 * <ul>
 * <li>支持url设置自动打开WebView开关</li>
 * <li>支持启动app页面</li>
 * <li>支持启动flutter of boost 页面</li>
 * </ul>
 */
public class RouteDegradeStrategy implements IDegradeStrategy {

    @SuppressWarnings("unused")
    public final DinoTVApplication app;

    public RouteDegradeStrategy(DinoTVApplication app) {
        this.app = app;
    }

    @Override
    public Postcard resolveDegrade(Uri uri) {
        if (uri != null) {
            if (TextUtils.isEmpty(uri.getScheme())) {
                uri = Uri.parse("vkdinotv:/" + uri.toString());
            }
            // flutter route
            if ("flutter".equals(uri.getHost())) {
                Map<String, Object> extras = new HashMap<>();
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                    for (String queryName : queryParameterNames) {
                        String paramValue = uri.getQueryParameter(queryName);
                        // Query parameters without a value are skipped, so extras only hold string
                        // values.
                        if (paramValue == null) continue;
                        extras.put(queryName, paramValue);
                    }
                }
                Activity currentActivity = ActivityHelper.topActivity();
                // Rebuilds the page as slash plus host plus path, for example /flutter/home.
                String page = "/" + uri.getHost() + uri.getPath();
                // With no top activity, or one that is finishing, nothing opens, yet
                // ENDING_POSTCARD is still returned.
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.startActivity(BoostFlutterActivity.withNewEngine().url(page).params(extras)
                            .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(currentActivity));
                }
            } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                // web route
                Uri.Builder builder = uri.buildUpon();
                //self web view handle path param
                String _tbc = uri.getQueryParameter("_tbc");
                // _tbc=h and _ori=h each append a flag parameter, aenb=1 and aesco=1, for the web
                // view; the original parameters stay in the URL.
                if ("h".equals(_tbc)) {
                    builder.appendQueryParameter("aenb", "1");
                }
                //self web view handle path param
                String _ori = uri.getQueryParameter("_ori");
                if ("h".equals(_ori)) {
                    builder.appendQueryParameter("aesco", "1");
                }

                String webUrl = builder.build().toString();
                Router.getInstance().build("/webview/controller")
                        .withString("url", webUrl)
                        .navigation();
            } else {
                // For other schemes the route is slash plus host plus path; only
                // /openclass/playback is handled, with every query parameter copied onto
                // /classroom/openclass/playback.
                String moduleActivityRoute = "/" + uri.getHost() + uri.getPath();
                if ("/openclass/playback".equals(moduleActivityRoute)) {
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    Uri.Builder builder = Uri.parse("/classroom/openclass/playback").buildUpon();
                    for (String queryName : queryParameterNames) {
                        builder.appendQueryParameter(queryName, uri.getQueryParameter(queryName));
                    }
                    Router.getInstance().build(builder.build())
                            .navigation();
                }
            }
        }
        return IDegradeStrategy.ENDING_POSTCARD;
    }
}
