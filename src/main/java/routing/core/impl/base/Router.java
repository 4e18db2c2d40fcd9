/*
 * Wraps ARouter in one eagerly created instance. init stores the default scheme and starts ARouter
 * with the Application. build turns a path string or Uri into an ARouter Postcard, and inject and
 * attach fill a target's fields through ARouter. Degrade strategies and path replacers are only
 * stored here, in two maps keyed by prefix; this class never reads them back. ARouter expects init
 * before its getInstance calls are used, so init comes first.
 */
package routing.core.impl.base;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.android.router.IPathReplaceService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one router: builds postcards over ARouter from paths and URIs, keeps the degrade
 * strategies and path replacers by path prefix, and injects @Autowired fields.
 */
public class Router {
    private static final String TAG = "Router";
    private static final Router INSTANCE = new Router();

    /**
     * ConcurrentHashMap refuses null keys and values, so registering a null prefix, strategy or
     * service throws NullPointerException.
     */
    public final Map<String, IDegradeStrategy> degradeStrategies = new ConcurrentHashMap<>();
    public final Map<String, IPathReplaceService> pathReplaceServices = new ConcurrentHashMap<>();
    /** The scheme given to routes that have none. */
    public String scheme = "";

    public static Router getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String scheme) {
        this.scheme = scheme;
        ARouter.init(application);
    }

    public Postcard build(String url) {
        // Uri.parse does not validate its input, so a malformed string still becomes a Uri and is
        // passed on to ARouter.
        return build(Uri.parse(url));
    }

    public Postcard build(Uri uri) {
        return ARouter.getInstance().build(uri);
    }

    public void register(String prefix, IDegradeStrategy strategy) {
        // A second registration under the same prefix replaces the first.
        degradeStrategies.put(prefix, strategy);
    }

    public void register(String prefix, IPathReplaceService service) {
        pathReplaceServices.put(prefix, service);
    }

    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public void attach(Activity activity) {
        inject(activity);
    }

    public void log(String message) {
        Log.d(TAG, message);
    }
}
