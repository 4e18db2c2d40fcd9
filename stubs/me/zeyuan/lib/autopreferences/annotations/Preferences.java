/* Stand-in for AutoPreferences' @Preferences (an annotation processor that generates SharedPreferences
   accessors for an interface's fields; not served). Only the annotation: nothing in the app reads the
   generated accessors. */
package me.zeyuan.lib.autopreferences.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Preferences {
}
