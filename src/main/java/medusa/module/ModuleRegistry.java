/*
 * Keeps two process-wide registries. One maps interfaces to the implementation objects that
 * ModuleInvocationHandler calls through proxies; the other lists ApplicationLifecycleCallbacks
 * created by class name when this class loads. The application forwards its lifecycle events to
 * the dispatch methods, which call each callback in registration order if matchesProcess accepts
 * that callback's process list. dispatchCreate has to run first, because it records the process
 * and package names that the matching uses.
 */
package medusa.module;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.process.ProcessUtils;

//通过代理类对所有的接口进行代理，每个push进来的模块接口也进行动态代理.
public class ModuleRegistry {
    public static final String TAG = "Module";
    /**
     * Keyed by API interface; registerImplementation rejects null values, and ConcurrentHashMap
     * also refuses null keys.
     */
    public static Map<Class, Object> implementations = new ConcurrentHashMap<>();
    /**
     * Iteration follows registration order; callbackProcesses holds each callback's process list.
     */
    public static LinkedList<ApplicationLifecycleCallbacks> callbacks = new LinkedList<>();
    public static Map<ApplicationLifecycleCallbacks, String[]> callbackProcesses = new ConcurrentHashMap<>();
    /**
     * Both names start empty, so before dispatchCreate, isMainProcess compares "" with "" and
     * reports true.
     */
    public static String currentProcess = "";
    public static String packageName = "";

    public static Map getImplementations() {
        return implementations;
    }

    /**
     * 分发内存告警
     */
    public static void dispatchLowMemory() {
        for (ApplicationLifecycleCallbacks callback : callbacks) {
            if (matchesProcess(callbackProcesses.get(callback))) {
                callback.onLowMemory();
            }
        }
    }

    static {
        // Runs when the class is first used, so the default callbacks exist before any dispatch.
        registerDefaults();
    }

    public static boolean isMainProcess() {
        return TextUtils.equals(currentProcess, packageName);
    }

    //注册默认的模块
    public static void registerDefaults() {
        //utils
        registerCallback("com.cyvonex.app.utils.UtilsApplicationProxy", new String[]{});
        //user
        registerCallback("com.cyvonex.app.user.UserApplicationProxy", new String[]{});
        //支付
        registerCallback("cn.com.cyvonex.engine.pay.PayApplicationiProxy", new String[]{});
        //日志
        registerCallback("com.cyvonex.appengine.vklog.AELogMedusa", new String[]{});
        //oom, native crash
        registerCallback("com.cyvonex.appengine.crashreport.AECrashMedusa", new String[]{});
        //直播回放
        registerCallback("com.cyvonex.openclassback.proxy.OpenPlaybackApplicationProxy", new String[]{});

    }

    /**
     * Instantiates the class by name through its public no-argument constructor. A missing class
     * or a failing constructor is printed and skipped, and an object that is not an
     * ApplicationLifecycleCallbacks is only logged.
     */
    public static void registerCallback(String className, String[] matchedProcess) {
        if (TextUtils.isEmpty(className)) {
            return;
        }

        try {
            Object o = Class.forName(className).getConstructor().newInstance();
            if (o instanceof ApplicationLifecycleCallbacks) {
                callbacks.add((ApplicationLifecycleCallbacks) o);
                callbackProcesses.put((ApplicationLifecycleCallbacks) o, matchedProcess);
            } else {
                Log.i("medusa", "register fialed, class name: " + className + "should implements ApplicationLifecycleCallbacks.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void unregister(Class apiClass) {
        if (isRegistered(apiClass)) {
            implementations.remove(apiClass);
        }
    }

    public static boolean isRegistered(Class apiClass) {
        return implementations.containsKey(apiClass);
    }

    /**
     * 分发Application.onCreate()
     *
     * @param application 入参
     */
    public static void dispatchCreate(Application application) {
        // Must be set before any matching, otherwise every dispatch compares against the empty
        // defaults.
        currentProcess = ProcessUtils.getProcessName(application);
        packageName = application.getPackageName();

        for (ApplicationLifecycleCallbacks callback : callbacks) {
            if (matchesProcess(callbackProcesses.get(callback))) {
                callback.onCreate(application);
            }
        }
    }

    public static void dispatchConfigurationChanged(Configuration newConfig) {
        for (ApplicationLifecycleCallbacks callback : callbacks) {
            if (matchesProcess(callbackProcesses.get(callback))) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public static void dispatchTrimMemory(int level) {
        for (ApplicationLifecycleCallbacks callback : callbacks) {
            if (matchesProcess(callbackProcesses.get(callback))) {
                callback.onTrimMemory(level);
            }
        }
    }


    public static boolean matchesProcess(String[] matchedProcess) {
        boolean mainProcess = isMainProcess();
        // With package "a.b", the entry "push" matches process "a.b:push" and an empty entry
        // matches the main process "a.b". A null or empty array means the main process only, so
        // every default callback runs only there.
        if (matchedProcess != null && matchedProcess.length > 0) {
            for (String process : matchedProcess) {
                if (TextUtils.isEmpty(process) && mainProcess) {
                    return true;
                }

                if (TextUtils.equals(packageName + ":" + process, currentProcess)) {
                    return true;
                }
            }
        } else {
            return mainProcess;
        }
        return false;
    }

    /**
     * 向Medusa注册模块实现
     *
     * @param apiClass       模块对应的接口
     * @param implementation 模块的接口实现类
     */
    public static void registerImplementation(Class apiClass, Object implementation) {
        if (null == implementation) {
            throw new IllegalArgumentException("implement can`t be null");
        }

        // Registering an equal object again is accepted and simply overwrites the entry; a
        // different object for the same interface throws.
        Object old = implementations.get(apiClass);

        //如果已有实现类
        if (old != null) {
            //不为同一实现类，报错
            if (!old.equals(implementation)) {
                throw new IllegalStateException(apiClass.getName() + "`s implement already had one, can`t register for another");
            }
        }

        //对apiClass真正的注册
        implementations.put(apiClass, implementation);
    }

    /**
     * 创建对应接口的代理
     *
     * @param apiClass 接口类
     * @param <T>      返回该接口代理
     * @return 返回apiClass的代理
     */
    public static <T> T createProxy(final Class<T> apiClass) {
        if (!apiClass.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        // Each proxy gets a new handler that resolves the implementation on each call, so a proxy
        // can be created before its implementation is registered.
        return (T) Proxy.newProxyInstance(apiClass.getClassLoader(),
                new Class[]{apiClass}, new ModuleInvocationHandler());
    }
}
