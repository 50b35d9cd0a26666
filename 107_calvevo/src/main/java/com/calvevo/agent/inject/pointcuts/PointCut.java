/*
 * Marker annotation with no members, allowed only on types and retained at runtime.
 */
package com.calvevo.agent.inject.pointcuts;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)//在类上使用
@Retention(RetentionPolicy.RUNTIME)//在运行时使用
public @interface PointCut {
}
