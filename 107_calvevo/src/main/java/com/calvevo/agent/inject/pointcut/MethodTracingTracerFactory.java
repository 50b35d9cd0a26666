/*
 * Builds a tracer for each intercepted method call. When the supplied factory hands back a
 * MethodTracer for that call, the tracer's finish steps are extended to report the outcome to it.
 * The tracer type depends on whether the activity already has a tracer: none means the call starts
 * a new root (an OtherRootTracer named from the signature), otherwise it nests as a DefaultTracer.
 */
package com.calvevo.agent.inject.pointcut;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.core.metric.SignatureMetricNameFormat;
import com.calvevo.agent.tracers.AbstractTracerFactory;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.DefaultTracer;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.MethodTracer;
import com.calvevo.agent.tracers.MethodTracerFactory;
import com.calvevo.agent.tracers.OtherRootTracer;

/**
 * <p>
 * Creates tracers that report method completion to the {@link MethodTracer} supplied by a
 * {@link MethodTracerFactory}.
 *
 */
class MethodTracingTracerFactory extends AbstractTracerFactory {

    private final MethodTracerFactory methodTracerFactory;

    public MethodTracingTracerFactory(MethodTracerFactory methodTracerFactory) {
        this.methodTracerFactory = methodTracerFactory;
    }

    @Override
    public ITracer doGetTracer(final Action action, final ClassMethodSignature sig, final Object object, Object[] args) {
        // Read before the factory is consulted; a null last tracer is what marks this call as the
        // root of the activity's tracers.
        ITracer current = action.getActivity().getLastTracer();

        // Only the method name, target and arguments reach the factory, not the class name; a null
        // result means no callbacks are wanted for this call.
        final MethodTracer methodTracer = methodTracerFactory.methodInvoked(sig.getMethodName(), object, args);

        if (methodTracer == null) {
            return current == null ? new OtherRootTracer(action, sig, object,
                    new SignatureMetricNameFormat(sig, object)) : new DefaultTracer(action, sig, object);
        }

        if (current == null) {
            return new OtherRootTracer(action, sig, object, new SignatureMetricNameFormat(sig, object)) {
                @Override
                protected void doFinish(Throwable throwable) {
                    // super.doFinish runs before the callback, so the MethodTracer hears of the
                    // outcome only after the tracer's own finish step has returned; the opcode is
                    // not passed on.
                    super.doFinish(throwable);
                    methodTracer.methodFinishedWithException(throwable);
                }

                @Override
                protected void doFinish(int opcode, Object returnValue) {
                    super.doFinish(opcode, returnValue);
                    methodTracer.methodFinished(returnValue);
                }
            };

        }

        // Nested case with the same two overrides as the root case: the exception path reports the
        // throwable and the normal path reports the return value.
        return new DefaultTracer(action, sig, object) {
            @Override
            protected void doFinish(Throwable throwable) {
                super.doFinish(throwable);
                methodTracer.methodFinishedWithException(throwable);
            }

            @Override
            protected void doFinish(int opcode, Object returnValue) {
                super.doFinish(opcode, returnValue);
                methodTracer.methodFinished(returnValue);
            }
        };
    }
}
