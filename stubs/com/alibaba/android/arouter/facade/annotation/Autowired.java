/* Stand-in for ARouter's @Autowired: marks a field filled from the intent extras by the
   checked-in $$ARouter$$Autowired classes or, where none exists, by ARouter.inject. */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Autowired {
    String name() default "";

    boolean required() default false;

    String desc() default "";
}
