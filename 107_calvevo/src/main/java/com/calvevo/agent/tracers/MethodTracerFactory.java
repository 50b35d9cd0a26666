/*
 * Creates a MethodTracer for a method call, given its name, target and arguments.
 */
package com.calvevo.agent.tracers;

public interface MethodTracerFactory {
    MethodTracer methodInvoked(String methodName, Object object, Object[] args);
}
