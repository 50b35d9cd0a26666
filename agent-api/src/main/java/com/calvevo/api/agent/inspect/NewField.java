package com.calvevo.api.agent.inspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field that the weaver adds to the matched class. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface NewField {
}
