/*
 * Handles every call on a proxy made by ModuleRegistry.createProxy by looking up, at call time,
 * the object registered for the method's declaring interface and invoking the method on it.
 */
package medusa.module;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//隐式调用，寻找当前上下文中实现接口的类，进行实现的方法的的分发
//请勿手动引用！不要直接引用此类！
public final class ModuleInvocationHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object implement = ModuleRegistry.getImplementations().get(method.getDeclaringClass());
        if (implement != null) {
            try {
                return method.invoke(implement, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the implementation's own
                // exception.
                throw e.getCause() != null ? e.getCause() : e;
            }
        } else {
            // With no registered implementation, the call is only logged and returns null.
            Log.w("Module", "invoke: " + method.getName() + " can`t find implement");
        }
        return null;
    }

}
