package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;

/** A tracer of a method that a subclass finishes at the method's exit; its children's ends reach it. */
public abstract class MethodExitTracerNoSkip extends DefaultTracer {
    public MethodExitTracerNoSkip(ClassMethodSignature sig, Action action) {
        super(action, sig, null);
    }
}
