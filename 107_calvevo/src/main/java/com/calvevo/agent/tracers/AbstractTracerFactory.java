package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;

/** A tracer factory that makes no tracer for an action that is ignored or over. */
public abstract class AbstractTracerFactory implements TracerFactory {
    @Override
    public ITracer getTracer(Action action, ClassMethodSignature sig, Object object, Object[] args) {
        if (action == null || action.isIgnored() || action.isFinished()) {
            return null;
        }
        return doGetTracer(action, sig, object, args);
    }

    public abstract ITracer doGetTracer(Action action, ClassMethodSignature sig, Object object, Object[] args);
}
