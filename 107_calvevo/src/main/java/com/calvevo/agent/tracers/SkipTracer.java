/*
 * Marker subtype of ITracer; MethodExitTracer implements it.
 */
package com.calvevo.agent.tracers;

public interface SkipTracer extends ITracer {
}
