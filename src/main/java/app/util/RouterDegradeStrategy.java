package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.IDegradeStrategy;

import java.util.HashMap;

import app.analytics.SensorsHelper;

/**
 * Shows a toast and tracks the url when a route cannot be found.
 */
public final class RouterDegradeStrategy implements IDegradeStrategy{

    /**
     * Runs when a route cannot be resolved. A null uri does nothing; otherwise a fixed toast is
     * shown and the full uri string is tracked as "url". The route stays lost (null).
     */
    public Postcard resolveDegrade(Uri uri) {
        if(uri != null){
            ToastUtils.showTextToastNoContext("\u6b64\u529f\u80fd\u6682\u672a\u5f00\u653e\u54e6");
            String path = uri.toString();
            // Analytics receives "" rather than null when the uri string is empty.
            String finalPath = TextUtils.isEmpty(path) ? "":path;
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("url",finalPath);
            SensorsHelper.trackPageTrigger("study_center_router_fail","\u8def\u7531\u6ca1\u6709\u627e\u5230",hashMap);
        }
        return null;
    }
}
