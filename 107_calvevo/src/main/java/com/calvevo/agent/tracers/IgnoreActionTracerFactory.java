/*
 * Marks the current action as ignored, then returns an exit tracer whose doFinish override does
 * nothing, so no metric name is set for the call. The ignore flag is set before the tracer is
 * built.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;

 /**
  *      忽略该事务的监控  
  */
public final class IgnoreActionTracerFactory implements TracerFactory {

    public static final String TRACER_FACTORY_NAME = IgnoreActionTracerFactory.class.getName();

    @Override
    public ITracer getTracer(Action action, ClassMethodSignature sig, Object object, Object[] args) {
        action.setIgnore(true);
        return new MethodExitTracerNoSkip(sig, action) {
            @Override
            protected void doFinish(final int opcode, final Object returnValue) {
                // don't set the metric name
            }
        };
    }
}
