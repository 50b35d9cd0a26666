package com.calvevo.agent.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as instrumented: whether it starts actions and the instrumentation, by kind and
 * name, that applies to it. A profile's frames report it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface InjectMethod {

    boolean dispatcher() default false;

    InjectType[] injectType() default {};

    /** The names of the instrumentation, one for each of {@link #injectType()}. */
    String[] injectNames() default {};
}
