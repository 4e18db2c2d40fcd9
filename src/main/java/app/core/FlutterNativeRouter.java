/*
 * Handles FlutterBoost requests to open a native page: RouteUrlBuilder merges the url and params
 * into one route string, which is logged and handed to the Router to navigate from the given
 * context.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.cyvonex.dinotv.DinoTVApplication;

import java.util.Map;

import app.boost.RouteUrlBuilder;
import routing.core.impl.base.Router;

public class FlutterNativeRouter implements INativeRouter {
    public final DinoTVApplication app;

    public FlutterNativeRouter(DinoTVApplication app) {
        this.app = app;
    }

    @Override
    public void openContainer(Context context, String url, Map<String, Object> params, int requestCode, Map<String, Object> exts) {
        String routeUrl = RouteUrlBuilder.build(url, params);
        Log.e("INativeRouter", routeUrl);
        Router.getInstance().build(routeUrl).navigation(context);
    }
}
