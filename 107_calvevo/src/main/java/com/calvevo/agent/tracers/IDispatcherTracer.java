/*
 * Tracer that also acts as a Transaction and has a settable parent tracer.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.core.transaction.Transaction;

public interface IDispatcherTracer extends Transaction, ITracer {

    @Override
    void setParentTracer(ITracer parentTracer);

}
