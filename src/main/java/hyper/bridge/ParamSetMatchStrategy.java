/*
 * Resolves bridge calls by name plus the exact set of query parameter names, so @JSMethod methods
 * may be overloaded as long as their @Param key sets differ. query walks the declared methods and
 * returns the first whose keys match. inflateParams then fills each @Param argument from the map
 * and each JSCallback argument with the callback. No overload check is made.
 */
package hyper.bridge;

import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.MethodMatchStrategy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ParamSetMatchStrategy implements MethodMatchStrategy {

    private boolean matchesParams(Method method, Set<String> params) {
        final Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Set<String> annoParams = new HashSet<String>();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Param) {
                    annoParams.add(((Param) annotation).value());
                } else if (JSCallback.class.equals(method.getParameterTypes()[i])) {
                    return false;
                }
            }
        }
        // Comparing sizes first and then checking containment proves the sets are equal; repeated
        // @Param names collapse into one entry.
        if (params.size() != annoParams.size()) {
            return false;
        }

        for (String param : params) {
            if (!annoParams.contains(param)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Object[] inflateParams(Method method, Map<String, String> params, JSCallback callback) {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        int paramLength = parameterAnnotations.length;
        final Object[] paramArray = new Object[paramLength];
        for (int index = 0; index < paramLength; ++index) {
            Annotation[] annotations = parameterAnnotations[index];

            Type type = method.getGenericParameterTypes()[index];
            if (type.equals(JSCallback.class)) {
                paramArray[index] = callback;
            }

            for (Annotation annotation : annotations) {
                if (annotation instanceof Param) {
                    // The key is present whenever query chose this method from the same map,
                    // because the key sets matched; otherwise get returns null.
                    String arg = params.get(((Param) annotation).value());
                    paramArray[index] = WebBridgeUtils.parseArgument(arg, type);
                }
            }
        }

        return paramArray;
    }

    /**
     * Candidates that do not match are logged and skipped; null means no annotated method with
     * this name has exactly these keys.
     */
    @Override
    public Method query(HyperModule module, String methodName, Set<String> params) {
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (!methodName.equals(method.getName())) {
                continue;
            }

            JSMethod jsAnnotation = method.getAnnotation(JSMethod.class);
            if (jsAnnotation == null) {
                Log.w("hyper", methodName + " can`t be invoked which without @JSMethod()");
                continue;
            }

            if (matchesParams(method, params)) {
                return method;
            } else {
                Log.w("hyper", methodName + " 参数不匹配!");
            }
        }

        return null;
    }

    @Override
    public void detectOverload(Class<? extends HyperModule> moduleClass)
            throws RuntimeException {

    }
}
