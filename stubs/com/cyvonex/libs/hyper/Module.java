/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper, the maker's library, not in the
   tree): names a native module that page script reaches as hyper://<name>/<method>. */
package com.cyvonex.libs.hyper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {
    String name();

    boolean forWebView() default true;

    boolean forWeex() default false;
}
