/* Stand-in for the hybrid WebView SDK (com.cyvonex.libs.hyper): the query parameter of a bridge
   URL that fills a module method's parameter. */
package com.cyvonex.libs.hyper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
    String value();
}
