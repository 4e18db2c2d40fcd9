/*
 * Resolves bridge calls by method name alone: any declared method carrying @JSMethod is callable,
 * and overloading such methods is rejected up front so that each exposed name maps to one method.
 * Arguments are built per parameter: JSCallback parameters get the callback, and @Param parameters
 * are read from the query map by key and converted to the parameter's generic type.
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

public class AnnotatedMethodMatchStrategy implements MethodMatchStrategy {
    @Override
    public void detectOverload(Class<? extends HyperModule> moduleClass)
            throws RuntimeException {
        Set<String> nameSet = new HashSet<String>();
        for (Method method : moduleClass.getDeclaredMethods()) {
            JSMethod annotation = method.getAnnotation(JSMethod.class);
            if (annotation == null) {
                continue;
            }
            if (nameSet.contains(method.getName())) {
                throw new RuntimeException("暴露给 JS 调用的方法不允许重载");
            }
            nameSet.add(method.getName());
        }
    }

    @Override
    public Object[] inflateParams(Method method, Map<String, String> params, JSCallback callback) {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        int paramLength = parameterAnnotations.length;
        final Object[] paramArray = new Object[paramLength];
        // Parameters that are neither of type JSCallback nor marked with @Param are left null in
        // the array.
        for (int index = 0; index < paramLength; ++index) {
            Annotation[] annotations = parameterAnnotations[index];

            Type type = method.getGenericParameterTypes()[index];
            if (type.equals(JSCallback.class)) {
                paramArray[index] = callback;
            }

            for (Annotation annotation : annotations) {
                if (annotation instanceof Param) {
                    String arg = resolveParam(annotation, params);
                    paramArray[index] = WebBridgeUtils.parseArgument(arg, type);
                }
            }
        }

        return paramArray;
    }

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
            return method;
        }

        return null;
    }

    private String resolveParam(Annotation annotation, Map<String, String> parsedParams) {
        String key = ((Param) annotation).value();
        return parsedParams.containsKey(key) ? parsedParams.get(key) : "";
    }
}
