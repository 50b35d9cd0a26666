/*
 * Serves as the base point cut for external calls and refuses to start a tracer nested under one
 * marked IgnoreChildSocketCalls, such as an IDatabaseTracer. doGetTracer is final: it inspects the
 * action activity's last tracer and delegates to subclasses only when that tracer does not ignore
 * such calls.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.inject.AbstractPointCut;
import com.calvevo.agent.inject.PointCutConfig;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;

/**
 * 代表外部请求的切面
 *
 */
public abstract class ExternalComponentPointCut extends AbstractPointCut {
    public ExternalComponentPointCut(PointCutConfig config, ClassMatcher classMatcher, MethodMatcher methodMatcher) {
        super(config, classMatcher, methodMatcher);
    }

    @Override
    public final ITracer doGetTracer(Action action, ClassMethodSignature sig, Object object, Object[] args) {

        final ITracer parentTracer = action.getActionActivity().getLastTracer();

        if (parentTracer != null && parentTracer instanceof IgnoreChildSocketCalls) {
            // the current tracer ignores child socket calls, so no tracer is created here
            return null;
        }

        return getTracerImpl(action, sig, object, args );
    }

    /**
     * Subclasses build the concrete tracer here. It runs only after the enclosing-tracer check has
     * passed, and a null result means no tracer.
     */
    protected abstract ITracer getTracerImpl(Action action, ClassMethodSignature sig, Object object, Object[] args );
}
