package com.calvevo.api.agent.inspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The module applies only where the named class (or this class) is absent. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SkipInspect {
    String[] originalName() default {};
}
