package com.calvevo.api.agent;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ErrorSource;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.agent.proxy.Instrumentation;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.DefaultTracer;
import com.calvevo.agent.tracers.ITracer;

import java.io.Closeable;
import java.lang.reflect.Method;

/**
 * The instrumentation woven code asks for: the tracers of {@code @Trace} methods and of the modules,
 * made in the current thread's action, and those of the methods custom instrumentation traces
 * (rules from extensions, the collector, or {@link #instrument}); a module's helper class with
 * {@code @Trace} methods is retransformed so that they are traced.
 */
public class InstrumentationImpl implements Instrumentation {
    private static final ClassMethodSignature DEFAULT_ROOT =
            new ClassMethodSignature("com.calvevo.agent.proxy.Instrumentation", "createDefaultRootTracer", "()V");

    @Override
    public ExitTracer createDefaultRootTracer() {
        Action action = Action.getCurrent(true);
        // right under a web request's root tracer it is the request's root: the request ends with it
        boolean endsRequest = action.getRequest() != null && action.getActionActivity().getCurrentTracer() == action.getRootTracer();
        WovenTracer tracer = new WovenTracer(action, DEFAULT_ROOT, null, true, false);
        tracer.endsRequest = endsRequest;
        return tracer;
    }

    @Override
    public ExitTracer createTracer(String metricName) {
        return createTracer(null, "Custom", metricName, "()V", metricName, false, false);
    }

    @Override
    public ExitTracer createTracer(Object target, String className, String methodName, String methodDesc,
                                   String metricName, boolean dispatcher, boolean leaf) {
        return createTracer(target, className, methodName, methodDesc, metricName, dispatcher, leaf, false);
    }

    @Override
    public ExitTracer createTracer(Object target, String className, String methodName, String methodDesc,
                                   String metricName, boolean dispatcher, boolean leaf, boolean async) {
        try {
            Action action = Action.getCurrent(dispatcher);
            if (action == null || action.isFinished()) {
                // an async method outside any action: its tracer starts when a token links the thread to one
                return async ? new WovenTracer(null, new ClassMethodSignature(className, methodName, methodDesc), target, false, leaf)
                        .awaitLink(metricName) : null;
            }
            ClassMethodSignature sig = new ClassMethodSignature(className, methodName, methodDesc);
            ITracer current = action.getActionActivity().getCurrentTracer();
            if (current instanceof WovenTracer && (((WovenTracer) current).leaf || ((WovenTracer) current).traces(target, sig))) {
                // inside a leaf, or the same call woven by another module
                return null;
            }
            WovenTracer tracer = new WovenTracer(action, sig, target, dispatcher, leaf);
            if (metricName != null && !metricName.isEmpty()) {
                tracer.setMetricName(metricName);
            }
            return tracer;
        } catch (Throwable t) {
            Agent.logger.debug(t, "Tracer for {}.{} not made: {}", className, methodName, t);
            return null;
        }
    }

    @Override
    public ExitTracer createTracer(Object target, int factoryId, String className, String methodName, String methodDesc, Object[] args) {
        try {
            com.calvevo.agent.services.TracerRegistry registry = com.calvevo.agent.service.AgentServices.getTracerRegistry();
            Object factory = registry == null ? null : registry.getHandler(factoryId);
            if (factory instanceof com.calvevo.agent.inject.trace.InstrumentationVisitor.DescriptorTracerFactory
                    && ((com.calvevo.agent.inject.trace.InstrumentationVisitor.DescriptorTracerFactory) factory).startsAction()
                    || factory instanceof com.calvevo.agent.inject.descriptor.InjectDescriptor
                    && ((com.calvevo.agent.inject.descriptor.InjectDescriptor) factory).isActionStartPoint()) {
                Action.getCurrent(true);
            }
            return factory instanceof com.calvevo.agent.tracers.TracerFactory ? registry.getTracer((com.calvevo.agent.tracers.TracerFactory) factory,
                    new ClassMethodSignature(className, methodName, methodDesc), target, args) : null;
        } catch (Throwable t) {
            Agent.logger.debug(t, "Tracer for {}.{} not made: {}", className, methodName, t);
            return null;
        }
    }

    /** Traces the method from now on, its tracers named {@code <metricPrefix>/<class>/<method>}. */
    @Override
    public void instrument(Method method, String metricPrefix) {
        if (method != null) {
            instrument(new com.calvevo.agent.inject.matcher.classes.ExactClassMatcher(method.getDeclaringClass().getName()),
                    new com.calvevo.agent.inject.matcher.methods.ExactMethodMatcher(method.getName(),
                            com.calvevo.agent.libs.org.objectweb.asm.Type.getMethodDescriptor(method)), metricPrefix);
        }
    }

    /** Traces the methods (but constructors) of the classes implementing the interface, as {@link #instrument} does. */
    @Override
    public void instrumentInterface(String interfaceName, String metricPrefix) {
        instrument(new com.calvevo.agent.inject.matcher.classes.InterfaceMatcher(interfaceName),
                new com.calvevo.agent.inject.matcher.methods.DefaultMethodMatcher(), metricPrefix);
    }

    private static void instrument(com.calvevo.agent.inject.matcher.classes.ClassMatcher classes,
                                   com.calvevo.agent.inject.matcher.methods.MethodMatcher methods, String metricPrefix) {
        com.calvevo.agent.extension.ExtensionService service = com.calvevo.agent.service.AgentServices.getInstrumentationService();
        if (service == null) {
            Agent.logger.debug("Custom instrumentation is not available: {} not instrumented", classes);
            return;
        }
        service.addRules(java.util.Collections.<com.calvevo.agent.inject.rule.MatchRule>singletonList(
                com.calvevo.agent.inject.rule.RuleFactory.createCustomRule(classes, methods).agentPrefix(metricPrefix).build()));
    }

    @Override
    public void retransformUninstrumentedClass(Class<?> classToRetransform) {
        try {
            com.calvevo.weave.plugin.TraceRetransformer.retransform(Agent.getInstrumentation(), classToRetransform);
        } catch (Throwable t) {
            Agent.logger.debug("{} not retransformed: {}", classToRetransform, t);
        }
    }

    @Override
    public void registerCloseable(String moduleName, Closeable closeable) {
        Agent.logger.debug("Module {} registered {}", moduleName, closeable);
    }

    @Override
    public void noticeInstrumentationError(Throwable throwable, String moduleName) {
        Agent.logger.debug(throwable, "Module {} failed: {}", moduleName, throwable);
    }

    /** A woven method's tracer: a dispatcher's exception becomes its action's error; a leaf has no children. */
    private static final class WovenTracer extends DefaultTracer {
        private final boolean dispatcher;
        private final boolean leaf;
        private boolean endsRequest;
        private boolean awaiting;
        private DefaultTracer outerAwaiting;

        WovenTracer(Action action, ClassMethodSignature sig, Object target, boolean dispatcher, boolean leaf) {
            super(action == null ? null : action.getActionActivity(), sig, target, null, 0, System.nanoTime());
            this.dispatcher = dispatcher;
            this.leaf = leaf;
        }

        /** Waits on this thread for a token to link it to an action ({@link Action#join}). */
        WovenTracer awaitLink(String metricName) {
            if (metricName != null && !metricName.isEmpty()) {
                setMetricName(metricName);
            }
            awaiting = true;
            outerAwaiting = Action.awaitLink(this);
            return this;
        }

        boolean traces(Object target, ClassMethodSignature sig) {
            ClassMethodSignature own = getClassMethodSignature();
            return target == getTarget() && own != null && own.getClassName().equals(sig.getClassName())
                    && own.getMethodName().equals(sig.getMethodName()) && own.getMethodDesc().equals(sig.getMethodDesc());
        }

        @Override
        protected void doFinish(Throwable throwable) {
            Action action = getAction();
            if (throwable != null && dispatcher && action != null) {
                action.setError(throwable, ErrorSource.TRACER);
            }
        }

        @Override
        public void finish(int opcode, Object returnValue) {
            if (awaiting) {
                Action.linkAwaited(this, outerAwaiting);
            }
            super.finish(opcode, returnValue);
            if (endsRequest) {
                getAction().requestDestroyed();
            }
        }

        @Override
        public void finish(Throwable throwable) {
            if (awaiting) {
                Action.linkAwaited(this, outerAwaiting);
            }
            super.finish(throwable);
            if (endsRequest) {
                getAction().requestDestroyed();
            }
        }
    }
}
