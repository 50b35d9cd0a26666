/*
 * Marker subtype of ITracer that adds no methods.
 */
package com.calvevo.agent.tracers;

public interface IOTracer extends ITracer {
}
