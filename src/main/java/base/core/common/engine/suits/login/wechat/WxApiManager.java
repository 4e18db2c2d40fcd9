package base.core.common.engine.suits.login.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one handle on the WeChat API, registered with the app's WeChat app id.
 */
public final class WxApiManager {
    /** The app's id at WeChat's open platform (a setting of the build). */
    public static String appId = "wx-dinotv";
    /** The state of the last OAuth request sent; an answer that does not carry it is not taken. */
    public static String authState;

    private static WxApiManager instance;
    private final IWXAPI api;

    private WxApiManager(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    public static synchronized WxApiManager getInstance(Context context) {
        if (instance == null) instance = new WxApiManager(context);
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
