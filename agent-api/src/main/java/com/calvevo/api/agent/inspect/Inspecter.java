package com.calvevo.api.agent.inspect;

import java.lang.annotation.Annotation;

/**
 * Calls that the weaver replaces in woven code; called anywhere else they fail.
 */
public final class Inspecter {
    private Inspecter() {
    }

    /** Stands for the original code of the woven method (or the original value of a bound field). */
    public static <T> T callOriginal() {
        throw woven();
    }

    /** The value of the Implementation-Title of the module the woven code comes from. */
    public static String getImplementationTitle() {
        throw woven();
    }

    public static <T extends Annotation> T getClassAnnotation(Class<T> annotationClass) {
        throw woven();
    }

    public static <T extends Annotation> T getMethodAnnotation(Class<T> annotationClass) {
        throw woven();
    }

    public static String getMethodName() {
        throw woven();
    }

    public static Class<?> getTargetClass() {
        throw woven();
    }

    private static UnsupportedOperationException woven() {
        return new UnsupportedOperationException("Inspecter calls only run in woven code");
    }
}
