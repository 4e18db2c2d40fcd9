/*
 * Rewrites URIs before routing. forString passes paths through unchanged, while forUri chooses a
 * replace strategy registered on the Router. It takes the longest matching "/host/path" key
 * prefix, falling back to the entry under "". packageUri then fills in the scheme and group
 * authority of whichever URI comes out.
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.utils.TextUtils;

import routing.core.impl.base.Router;

import java.util.Set;

@Route(path = "/__router__/replace")
public class RouterPathReplaceService implements PathReplaceService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        if (uri == null) {
            return uri;
        }

        if (Router.getInstance().pathReplaceServices.isEmpty()) {
            Router.getInstance().log("No replace strategy ![" + uri.toString() + "]");
            return packageUri(uri);
        } else {
            Set<String> keySet = Router.getInstance().pathReplaceServices.keySet();
            String key = "/" + uri.getHost() + uri.getPath();
            IPathReplaceService pathReplaceService = null;
            while (key.lastIndexOf("/") >= 0) {
                if (keySet.contains(key)) {
                    pathReplaceService = Router.getInstance().pathReplaceServices.get(key);
                    break;
                }
                key = key.substring(0, key.lastIndexOf('/'));
            }
            if (pathReplaceService == null) {
                pathReplaceService = Router.getInstance().pathReplaceServices.get("");
            }
            if (pathReplaceService == null) {
                Router.getInstance().log("No default replace strategy ![" + uri.toString() + "]");
                return packageUri(uri);
            }
            // doReplace must return non-null, because its result is logged with toString and then
            // passed to packageUri.
            Uri replaceUri = pathReplaceService.doReplace(uri);
            Router.getInstance().log("Use custom replace strategy ![" + uri.toString() + "]==>[" + replaceUri.toString() + "]");
            return packageUri(replaceUri);
        }
    }

    /**
     * 处理uri
     * - 为scheme为空的跳转增加自定义scheme
     * - 为内部路由增加特殊的authority（即group）
     */
    private Uri packageUri(Uri uri) {
        Uri.Builder uriBuilder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getScheme())) {
            uriBuilder.scheme(Router.getInstance().scheme);
        }
        if (TextUtils.isEmpty(uri.getHost())) {
            uriBuilder.authority("__router__group");
        }else if (!uri.getHost().contains(".")) {
            uriBuilder.path(uri.getHost() + uri.getPath()).authority("__router__group");
        }
        return uriBuilder.build();
    }
}
