/* Stand-in for the ARouter fork's launcher. Real ARouter finds its route tables in classes that its
   annotation processor generates and that it looks up by scanning dex files, neither of which exists
   here. This one builds the table at init from the @Route annotations of the application's own
   classes (read from the folder or jar that holds them), then routes for real: path replacement,
   activities started with the postcard's extras, providers created once and initialised, lost
   routes handed to the registered DegradeService, @Autowired fields filled by the $$ARouter$$Autowired
   classes. */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    /** Extras key under which a postcard built from a URI keeps that URI. */
    public static final String RAW_URI = "NTeRQWvye18AkPd6G";
    private static final String TAG = "ARouter";
    private static final byte[] ROUTE_DESC =
            "Lcom/alibaba/android/arouter/facade/annotation/Route;".getBytes(StandardCharsets.UTF_8);

    private static volatile ARouter instance;
    private static Context context;
    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        context = application;
        ARouter router = getInstance();
        // A second init clears the tables and rescans, whereas real ARouter ignores init once it
        // has succeeded.
        router.routes.clear();
        router.providers.clear();
        // where the app's classes were loaded from (also when the Application is a subclass loaded elsewhere)
        for (Class<?> c = application.getClass(); c != Application.class; c = c.getSuperclass()) {
            router.scan(c);
        }
        Log.i(TAG, "ARouter init: " + router.routes.size() + " routes");
    }

    public static ARouter getInstance() {
        // Gives a router before init, with empty tables; real ARouter throws an InitException
        // until init has run.
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new ARouter();
                }
            }
        }
        return instance;
    }

    public Postcard build(String path) {
        PathReplaceService replace = navigation(PathReplaceService.class);
        if (replace != null) {
            path = replace.forString(path);
        }
        return new Postcard(path, null);
    }

    public Postcard build(Uri uri) {
        PathReplaceService replace = navigation(PathReplaceService.class);
        if (replace != null) {
            uri = replace.forUri(uri);
        }
        Postcard postcard = new Postcard(uri.getPath(), uri);
        postcard.withString(RAW_URI, uri.toString());
        return postcard;
    }

    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired");
            ((ISyringe) syringe.getConstructor().newInstance()).inject(target);
            return;
        } catch (ClassNotFoundException e) {
            // no generated injector: fill the @Autowired fields from the intent below
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Without a generated class, only an Activity's intent extras fill @Autowired fields, and
        // String extras are parsed into int or boolean fields; real ARouter leaves such a target
        // untouched.
        if (!(target instanceof Activity)) {
            return;
        }
        Bundle extras = ((Activity) target).getIntent().getExtras();
        if (extras == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Autowired autowired = field.getAnnotation(Autowired.class);
                if (autowired == null) {
                    continue;
                }
                String key = autowired.name().isEmpty() ? field.getName() : autowired.name();
                Object value = extras.get(key);
                if (value == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.getType() == int.class && value instanceof String) {
                        value = Integer.parseInt((String) value);
                    } else if (field.getType() == boolean.class && value instanceof String) {
                        value = Boolean.parseBoolean((String) value);
                    }
                    field.set(target, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.w(TAG, "can't inject " + key + " into " + field, e);
                }
            }
        }
    }

    /** The provider registered for the given service type, created and initialised once. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        // The first assignable route in hash-map order wins, so with two providers of one type the
        // pick is not fixed.
        for (Class<?> cls : routes.values()) {
            if (service.isAssignableFrom(cls) && IProvider.class.isAssignableFrom(cls)) {
                return (T) provider(cls);
            }
        }
        return null;
    }

    public Object navigation(Context ctx, Postcard postcard, int requestCode, NavigationCallback callback) {
        Context current = ctx == null ? context : ctx;
        Class<?> destination = routes.get(postcard.getPath());
        if (destination == null) {
            Log.w(TAG, "There's no route matched: " + postcard);
            // A DegradeService is asked even when a callback is given, and its result is returned;
            // real ARouter tells the callback instead and asks the service only when there is no
            // callback.
            DegradeService degrade = navigation(DegradeService.class);
            if (degrade != null) {
                return degrade.onLost(current, postcard, callback);
            }
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        postcard.setDestination(destination);
        if (callback != null) {
            callback.onFound(postcard);
        }
        if (IProvider.class.isAssignableFrom(destination)) {
            return provider(destination);
        }
        // Fragment routes give null here, where real ARouter creates and returns the fragment.
        if (!Activity.class.isAssignableFrom(destination)) {
            return null;
        }
        Intent intent = new Intent(current, destination);
        intent.putExtras(postcard.getExtras());
        Uri uri = postcard.getUri();
        if (uri != null) {
            // Every query parameter goes in as a String unless that extra already exists; real
            // ARouter copies only those its @Autowired fields name, converted to their types.
            for (String name : uri.getQueryParameterNames()) {
                if (!intent.hasExtra(name)) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
        }
        intent.setFlags(postcard.getFlags());
        if (!(current instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        final Context start = current;
        Runnable go = () -> {
            // With a request code but no Activity, the screen is still started, without a result;
            // real ARouter then only logs a warning.
            if (requestCode >= 0 && start instanceof Activity) {
                ((Activity) start).startActivityForResult(intent, requestCode);
            } else {
                start.startActivity(intent);
            }
            if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && start instanceof Activity) {
                ((Activity) start).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
            }
            if (callback != null) {
                callback.onArrival(postcard);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            go.run();
        } else {
            mainHandler.post(go);
        }
        return null;
    }

    private synchronized IProvider provider(Class<?> cls) {
        IProvider provider = providers.get(cls);
        if (provider == null) {
            try {
                provider = (IProvider) cls.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create provider " + cls, e);
            }
            providers.put(cls, provider);
            provider.init(context);
        }
        return provider;
    }

    /** Adds every class with @Route found where the given class was loaded from. */
    private void scan(Class<?> anchor) {
        String resource = anchor.getName().replace('.', '/') + ".class";
        URL url = anchor.getClassLoader().getResource(resource);
        if (url == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        try {
            String location = URLDecoder.decode(url.getPath(), "UTF-8");
            if ("jar".equals(url.getProtocol())) {
                String jar = location.substring(location.indexOf(':') + 1, location.indexOf("!/"));
                try (JarFile file = new JarFile(jar)) {
                    Enumeration<JarEntry> entries = file.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = file.getInputStream(entry)) {
                                if (hasRoute(in.readAllBytes())) {
                                    names.add(entry.getName());
                                }
                            }
                        }
                    }
                }
            } else {
                File root = new File(location.substring(0, location.length() - resource.length()));
                walk(root, root, names);
            }
        } catch (java.io.IOException e) {
            Log.e(TAG, "can't scan " + url, e);
        }
        for (String name : names) {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            try {
                Class<?> cls = Class.forName(className, false, anchor.getClassLoader());
                Route route = cls.getAnnotation(Route.class);
                if (route != null) {
                    routes.put(route.path(), cls);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                Log.w(TAG, "can't load route class " + className, e);
            }
        }
    }

    private void walk(File root, File dir, List<String> names) throws java.io.IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(root, file, names);
            } else if (file.getName().endsWith(".class") && hasRoute(Files.readAllBytes(file.toPath()))) {
                names.add(root.toURI().relativize(file.toURI()).getPath());
            }
        }
    }

    private static boolean hasRoute(byte[] bytes) {
        outer:
        for (int i = 0; i <= bytes.length - ROUTE_DESC.length; i++) {
            for (int j = 0; j < ROUTE_DESC.length; j++) {
                if (bytes[i + j] != ROUTE_DESC[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
