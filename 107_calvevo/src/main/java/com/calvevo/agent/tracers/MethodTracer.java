/*
 * Callback told when a traced method returns normally or throws.
 */
package com.calvevo.agent.tracers;

public interface MethodTracer {
    void methodFinished(Object returnValue);

    void methodFinishedWithException(Throwable error);
}
