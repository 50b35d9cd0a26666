/*
 * Produces a tracer for an intercepted call from a factory, a signature, a target and arguments.
 */
package com.calvevo.agent.tracers;

public interface ITracerService {

    ITracer getTracer(TracerFactory tracerFactory, ClassMethodSignature sig, Object object, Object[] args );

}
