package com.calvevo.agent.inject.transform;

import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The transform context of one class as the rule transformers fill it. */
public class InstrumentationContext implements TransformContext {
    private final Map<Method, InjectDescriptor> instrumented = new LinkedHashMap<Method, InjectDescriptor>();
    private final Set<Method> ignored = new HashSet<Method>();

    /** Methods renamed by an earlier transformation, by their original; none here. */
    public Map<Method, Method> getMethodMappings() {
        return Collections.emptyMap();
    }

    /** The method stays out of the trace, whichever other rule matches it. */
    public void ignoreMethod(Method method) {
        ignored.add(method);
        instrumented.remove(method);
    }

    /** The method is traced as the descriptor says; the first rule to claim a method keeps it. */
    public void addInstrumentedMethod(Method method, InjectDescriptor descriptor) {
        if (!ignored.contains(method) && !instrumented.containsKey(method)) {
            instrumented.put(method, descriptor);
        }
    }

    @Override
    public boolean needsInstrumentation() {
        return !instrumented.isEmpty();
    }

    @Override
    public Map<Method, InjectDescriptor> getInstrumentedMethods() {
        return instrumented;
    }
}
