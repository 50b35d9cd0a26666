package com.calvevo.api.agent.inspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a weave class: matches the classes that carry one of {@code annotationClasses}. On a weave
 * method: matches the methods that carry the annotation of the same type as the weave method's.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface InspectWithAnnotation {
    String[] annotationClasses() default {};

    MatchType type() default MatchType.ExactClass;

    boolean businessCode() default false;
}
