package app.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import java.lang.reflect.Method;


public class Router {
    public static routing.core.impl.base.Router router;

    /**
     * Navigation path
     * @param path Route Path
     * @param context Context
     */
    public static void navigateDefault(String path,Context context) {
        // Zero animation ids mean no custom transition.
        navigate(path,context,0,0);
    }

    /**
     * Navigation path
     * @param path Route Path
     * @param context Context
     * @param enterAnim Enter Anim ID
     * @param exitAnim Exit Anim ID
     */
    public static void navigate(String path,Context context,int enterAnim,int exitAnim) {
        // The reflective router gets the first chance; when it reports success, the RouteManager
        // path is skipped.
        if (navigateByReflection(path, context)) {
            // If the reflection is successful, the subsequent behavior will not be performed.
            return;
        }
        // A transition is applied only when both animation ids are non-zero.
        if (enterAnim != 0 && exitAnim != 0) {
            getRouter().build(path).withTransition(enterAnim, exitAnim).navigation(context);
        } else {
            getRouter().build(path).navigation(context);
        }
    }

    public static void navigateWithCallback(String path,Activity activity, int requestCode, NavigationCallback callback) {
        if (navigateByReflection(path, activity)) {
            return;
        }
        // A negative requestCode means no result is requested.
        if (callback == null && requestCode < 0) {
            getRouter().build(path).navigation(activity);
        } else if (requestCode < 0) {
            getRouter().build(path).navigation(activity, callback);
        } else if (callback == null) {
            getRouter().build(path).navigation(activity, requestCode);
        } else {
            getRouter().build(path).navigation(activity, requestCode, callback);
        }
    }

    /**
     * Get router. Creates it on first use and registers the degrade and path replace services.
     * @return the router
     */
    public static routing.core.impl.base.Router getRouter() {
        return initRouter();
    }

    /**
     * The instance is created once, but both services are registered again with new objects on
     * every call, including every getRouter().
     */
    public static routing.core.impl.base.Router initRouter() {
        if(router==null){
            router = routing.core.impl.base.Router.getInstance();
        }
        router.register("", new RouterDegradeStrategy());
        router.register("", new RouterPathReplacer());
        return router;
    }

    /**
     * While this is empty, Class.forName fails and navigateByReflection returns false.
     */
    public static String routerClassName = "";

    /**
     * Routes by calling the static "navigation" method of the class named by routerClassName.
     * @return true if that call handled the route
     */
    public static boolean navigateByReflection(String path, Context context) {
        try {
            Class<?> clazz = Class.forName(routerClassName);
            // The target class needs a public static boolean navigation(String, int, boolean,
            // Context); it is called with 0 and false.
            Method method = clazz.getMethod("navigation", String.class, int.class, boolean.class, Context.class);
            return (boolean) method.invoke(clazz, path, 0, false, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
