package com.calvevo.agent.inject.transform;

import com.calvevo.agent.Agent;
import com.calvevo.agent.inject.ClassNameFilter;
import com.calvevo.agent.inject.match.type.ClassMatch;
import com.calvevo.agent.inject.trace.ClassInstrumenter;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class file transformer of the custom instrumentation: each class a registered matcher takes
 * goes to its transformer, which picks the methods to trace; the class instrumenter then rewrites
 * them. Registering or unregistering a matcher retransforms the loaded classes it takes, so that a
 * rule that is added, changed or removed applies to them too.
 */
public class TransformerRegistry implements ClassFileTransformer {
    private final Instrumentation instrumentation;
    private final Map<TransformMatcher, ContextClassTransformer> transformers = new LinkedHashMap<TransformMatcher, ContextClassTransformer>();
    private final ClassTransformer instrumenter = new ClassInstrumenter();

    public TransformerRegistry(Instrumentation instrumentation) {
        this.instrumentation = instrumentation;
        instrumentation.addTransformer(this, true);
    }

    public void register(TransformMatcher matcher, ContextClassTransformer transformer) {
        synchronized (transformers) {
            transformers.put(matcher, transformer);
        }
        retransform(matcher);
    }

    public void unregister(TransformMatcher matcher) {
        boolean removed;
        synchronized (transformers) {
            removed = transformers.remove(matcher) != null;
        }
        if (removed) {
            retransform(matcher);
        }
    }

    private void retransform(TransformMatcher matcher) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> type : instrumentation.getAllLoadedClasses()) {
            try {
                if (!type.isArray() && !type.isPrimitive() && instrumentation.isModifiableClass(type)
                        && ClassNameFilter.isTransformable(type.getName().replace('.', '/')) && matcher.matches(type)) {
                    classes.add(type);
                }
            } catch (Throwable t) {
                Agent.logger.debug("Custom instrumentation: {} not judged: {}", type, t);
            }
        }
        for (Class<?> type : classes) {
            try {
                instrumentation.retransformClasses(type);
                Agent.logger.debug("Custom instrumentation: {} retransformed", type.getName());
            } catch (Throwable t) {
                Agent.logger.debug("Custom instrumentation: {} could not be retransformed: {}", type.getName(), t);
            }
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain protectionDomain, byte[] bytes) {
        List<Map.Entry<TransformMatcher, ContextClassTransformer>> entries;
        synchronized (transformers) {
            if (transformers.isEmpty()) {
                return null;
            }
            entries = new ArrayList<Map.Entry<TransformMatcher, ContextClassTransformer>>(transformers.entrySet());
        }
        if (!ClassNameFilter.isTransformable(className)) {
            return null;
        }
        try {
            ClassMatch match = ClassMatch.of(loader, bytes);
            InstrumentationContext context = new InstrumentationContext();
            for (Map.Entry<TransformMatcher, ContextClassTransformer> entry : entries) {
                ClassMatch.Result result = entry.getKey().match(match);
                if (!result.getMatchedRules().isEmpty()) {
                    entry.getValue().transform(loader, className, classBeingRedefined, protectionDomain, bytes, context, result);
                }
            }
            return instrumenter.transform(loader, className, classBeingRedefined, protectionDomain, bytes, context, null);
        } catch (Throwable t) {
            Agent.logger.debug("Custom instrumentation: {} left as it was: {}", className, t);
            return null;
        }
    }
}
