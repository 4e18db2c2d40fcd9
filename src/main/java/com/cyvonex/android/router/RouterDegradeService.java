/*
 * Handles a navigation whose route target is missing by choosing a fallback postcard from the
 * Router's degrade strategies. onLost rebuilds the raw URI, derives a "/host/path" domain, and
 * takes the strategy with the longest matching key prefix, or else the one registered under "". It
 * then navigates to the fallback with the lost postcard chained as its preProtocol. hasDeadLoop
 * walks that chain to stop a fallback that leads back to an earlier route. Each path that gives up
 * reports onLost to the callback, when one is given, and returns null.
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;

import routing.core.impl.base.DegradeCallback;
import routing.core.impl.base.Router;
import routing.core.impl.base.UriExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This service helps you do something when router loses its target.
 */
@Route(path = "/__router__/degrade")
public class RouterDegradeService implements DegradeService {

	public Context context;

	@Override
	public void init(Context context) {
	    this.context = context;
	}

	@Override
	public Object onLost(Context context, Postcard postcard, NavigationCallback callback) {
	    // The original URI string is read from the extras under a fixed key; a missing or empty
	    // value leaves raw null.
	    Object originUri = postcard.getExtras().getString("NTeRQWvye18AkPd6G");
	    Uri raw = null;
	    if (!TextUtils.isEmpty((String)originUri)) {
            raw = Uri.parse((String) originUri);
        }
	    // rawUri may still be null; the later steps handle that case.
	    Uri rawUri = UriExtractor.extract(postcard.getExtras(), raw);
	    if (Router.getInstance().degradeStrategies.isEmpty()) {
	        Router.getInstance().log("No degrade strategy ![" + (rawUri != null ? rawUri.toString() : "null") + "]");
	        //没有设置任何降级方案 - 调用callback.onLost()
	        if(callback != null) {
	            callback.onLost(postcard);
            }
            return null;
        }
        String domain = "";
        if (rawUri == null) {
            domain = "";
        } else if (TextUtils.isEmpty(rawUri.getHost())) {
            domain = rawUri.getPath();
        } else {
            domain = "/" + rawUri.getHost() + rawUri.getPath();
        }
        Postcard degradePostcard = null;
        // An empty domain skips prefix matching and uses only the default strategy.
        if (TextUtils.isEmpty(domain)) {
            IDegradeStrategy defaultDegradeStrategy = Router.getInstance().degradeStrategies.get("");
            if (defaultDegradeStrategy != null) {
                degradePostcard = defaultDegradeStrategy.resolveDegrade(rawUri);
            }
        } else {
            IDegradeStrategy degradeStrategy = getMatchedDegradeStrategyWithDomain(domain);
            if (degradeStrategy != null) {
                Router.getInstance().log("Use custome degrade strategy ![" + postcard.toString() + "]");
                degradePostcard = degradeStrategy.resolveDegrade(rawUri);
            } else {
                IDegradeStrategy defaultDegradeStrategy = Router.getInstance().degradeStrategies.get("");
                if (defaultDegradeStrategy != null) {
                    degradePostcard = defaultDegradeStrategy.resolveDegrade(rawUri);
                }
            }
        }
        if (degradePostcard == null) {
            Router.getInstance().log("No default degrade strategy ![" + (rawUri != null ? rawUri.toString() : "null") + "]");
            if(callback != null) {
                callback.onLost(postcard);
            }
            return null;
        } else {
            // ENDING_POSTCARD is a sentinel compared by identity; it is reported as found without
            // any navigation.
            if (degradePostcard == IDegradeStrategy.ENDING_POSTCARD) {
                degradePostcard.setPreProtocol(postcard);
                if(callback != null) {
                    callback.onFound(degradePostcard);
                }
                return null;
            }
            // The link must be set before the loop check, because hasDeadLoop walks the chain
            // through preProtocol.
            degradePostcard.setPreProtocol(postcard);
            if (hasDeadLoop(degradePostcard)) {
                Router.getInstance().log("Appear Dead Cycle : " + degradePostcard.toString() + " .");
                if(callback != null) {
                    callback.onLost(degradePostcard);
                }
                return null;
            }
            // The DegradeCallback wraps this service and the original callback for the fallback
            // navigation.
            return degradePostcard.navigation(context, new DegradeCallback(this, callback));
        }
	}

	private IDegradeStrategy getMatchedDegradeStrategyWithDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        Set<String> keySet = Router.getInstance().degradeStrategies.keySet();
        String key = domain;
        IDegradeStrategy degradeStrategy = null;
        // Example: "/video/play/detail" tries "/video/play/detail", "/video/play" and "/video";
        // the key then becomes empty and the loop stops, so the "" default is left to the caller.
        while (!TextUtils.isEmpty(key) && key.lastIndexOf("/") >= 0) {
            if (keySet.contains(key)) {
                degradeStrategy = Router.getInstance().degradeStrategies.get(key);
                break;
            }
            key = key.substring(0, key.lastIndexOf('/'));
        }
        return degradeStrategy;
    }

    private boolean hasDeadLoop(Postcard postcard) {
        if (postcard == null) {
            return false;
        }
        // Only ancestors from the grandparent upward are collected; the direct parent is never
        // added. For a chain C→B→A the list is [A], so C matching B alone is not a loop.
        List<String> uriList = new ArrayList<String>();
        Postcard preProtocol = postcard.getPreProtocol();
        while (preProtocol != null) {
            if (preProtocol.getPreProtocol() == null) {
                break;
            }
            preProtocol = preProtocol.getPreProtocol();
            uriList.add(getRouterStringFromPostCard(preProtocol));
        }
        // With fewer than two ancestors, no loop can be reported.
        if (uriList.isEmpty()) {
            return false;
        }

        return uriList.contains(getRouterStringFromPostCard(postcard));
    }

    private String getRouterStringFromPostCard(Postcard postcard) {
        if (postcard == null) {
            return null;
        }
        Uri uri = postcard.getUri();
        if (uri == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }
}
