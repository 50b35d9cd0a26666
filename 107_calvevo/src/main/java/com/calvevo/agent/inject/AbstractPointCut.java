package com.calvevo.agent.inject;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.inject.descriptor.DelegatingInjectDescriptor;
import com.calvevo.agent.inject.descriptor.DescriptorBuilder;
import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.rule.MatchRule;
import com.calvevo.agent.tracers.AbstractTracerFactory;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.TracerFactory;

/**
 * A built-in pointcut: a rule whose matched methods' tracers the pointcut itself makes (its
 * descriptor is its tracer factory). One that ignores the action makes the action ignored.
 */
public abstract class AbstractPointCut extends AbstractTracerFactory implements MatchRule {
    private final PointCutConfig config;
    private final ClassMatcher classMatcher;
    private final MethodMatcher methodMatcher;
    private int priority;

    protected AbstractPointCut(PointCutConfig config, ClassMatcher classMatcher, MethodMatcher methodMatcher) {
        this.config = config;
        this.classMatcher = classMatcher;
        this.methodMatcher = methodMatcher;
    }

    protected AbstractPointCut(Class<? extends AbstractPointCut> type, ClassMatcher classMatcher, MethodMatcher methodMatcher) {
        this(new PointCutConfig(type.getName()), classMatcher, methodMatcher);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    protected boolean isDispatcher() {
        return false;
    }

    protected boolean isIgnoreAction() {
        return false;
    }

    @Override
    public ITracer getTracer(Action action, ClassMethodSignature sig, Object object, Object[] args) {
        if (action != null && isIgnoreAction()) {
            action.setIgnore(true);
            return null;
        }
        return super.getTracer(action, sig, object, args);
    }

    @Override
    public ClassMatcher getClassMatcher() {
        return classMatcher;
    }

    @Override
    public MethodMatcher getMethodMatcher() {
        return methodMatcher;
    }

    @Override
    public InjectDescriptor getDescriptor() {
        return new PointCutDescriptor(DescriptorBuilder.newBuilder().setName(config.getName()).setExtensionName(config.getGroup())
                .setEnabled(config.isEnabled()).setPriority(priority).setActionStartPoint(isDispatcher()).build());
    }

    /** The pointcut's descriptor, through which the class instrumenter reaches the pointcut as the tracer factory. */
    private final class PointCutDescriptor extends DelegatingInjectDescriptor implements TracerFactory {
        PointCutDescriptor(InjectDescriptor delegate) {
            super(delegate);
        }

        @Override
        public ITracer getTracer(Action action, ClassMethodSignature sig, Object object, Object[] args) {
            return AbstractPointCut.this.getTracer(action, sig, object, args);
        }
    }
}
