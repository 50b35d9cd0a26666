package com.calvevo.agent.inject.transform;

import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;

import java.util.Map;

/** What is to be done to one class: its methods to instrument, each with its rule's descriptor. */
public interface TransformContext {
    boolean needsInstrumentation();

    Map<Method, InjectDescriptor> getInstrumentedMethods();
}
