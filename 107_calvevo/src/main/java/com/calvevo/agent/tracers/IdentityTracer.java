/*
 * Tracer that also exposes an identity hash code through getIdentityHashCode.
 */
package com.calvevo.agent.tracers;

public interface IdentityTracer extends ITracer {

    int getIdentityHashCode();
}
