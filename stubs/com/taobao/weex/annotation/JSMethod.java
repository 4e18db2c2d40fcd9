/* Stand-in for Weex's @JSMethod (the Weex SDK is not served): marks a module method that page
   script may call; the hybrid engine reads it at run time. */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
}
