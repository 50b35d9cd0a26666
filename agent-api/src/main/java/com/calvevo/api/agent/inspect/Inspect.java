package com.calvevo.api.agent.inspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a weave class: its methods replace the methods of the same name and descriptor in the
 * matched classes, {@link Inspecter#callOriginal()} standing for the original code.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Inspect {
    MatchType type() default MatchType.ExactClass;

    /** The name of the matched class; empty means the weave class's own name. */
    String originalName() default "";

    /** Marks the matched classes as the application's business code. */
    boolean businessCode() default false;
}
