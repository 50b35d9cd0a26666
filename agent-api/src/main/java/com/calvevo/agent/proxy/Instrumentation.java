package com.calvevo.agent.proxy;

import java.io.Closeable;
import java.lang.reflect.Method;

/** Instrumentation that modules ask for at run time. */
public interface Instrumentation {
    ExitTracer createDefaultRootTracer();

    ExitTracer createTracer(String metricName);

    /**
     * The tracer of a method woven with {@code @Trace}, or null when none is to be made (no action and
     * not a dispatcher, or inside a leaf); {@code metricName} empty for the default one.
     */
    ExitTracer createTracer(Object target, String className, String methodName, String methodDesc, String metricName,
                            boolean dispatcher, boolean leaf);

    /**
     * The same for a {@code @Trace(async = true)} method when {@code async}: on a thread without an action
     * its tracer waits, and starts on the action of the first token linked while the method runs.
     */
    ExitTracer createTracer(Object target, String className, String methodName, String methodDesc, String metricName,
                            boolean dispatcher, boolean leaf, boolean async);

    /**
     * The tracer of a method that custom instrumentation traces, made by the tracer factory
     * registered under {@code factoryId} with the call's arguments; null when none is to be made.
     */
    ExitTracer createTracer(Object target, int factoryId, String className, String methodName, String methodDesc, Object[] args);

    void instrument(Method method, String metricPrefix);

    void instrumentInterface(String interfaceName, String metricPrefix);

    void retransformUninstrumentedClass(Class<?> classToRetransform);

    void registerCloseable(String moduleName, Closeable closeable);

    void noticeInstrumentationError(Throwable throwable, String moduleName);
}
