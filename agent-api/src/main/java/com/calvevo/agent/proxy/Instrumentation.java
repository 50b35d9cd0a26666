package com.calvevo.agent.proxy;

import java.io.Closeable;
import java.lang.reflect.Method;

/** Instrumentation that modules ask for at run time. */
public interface Instrumentation {
    ExitTracer createDefaultRootTracer();

    ExitTracer createTracer(String metricName);

    void instrument(Method method, String metricPrefix);

    void instrumentInterface(String interfaceName, String metricPrefix);

    void retransformUninstrumentedClass(Class<?> classToRetransform);

    void registerCloseable(String moduleName, Closeable closeable);

    void noticeInstrumentationError(Throwable throwable, String moduleName);
}
