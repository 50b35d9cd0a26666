package com.calvevo.api.agent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method whose calls are timed as tracers of the current action; with {@code dispatcher} it
 * starts an action where none runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Trace {
    String NULL = "";

    String metricName() default NULL;

    boolean dispatcher() default false;

    String actionType() default NULL;

    boolean leaf() default false;

    boolean async() default false;

    boolean excludeFromActionTrace() default false;
}
