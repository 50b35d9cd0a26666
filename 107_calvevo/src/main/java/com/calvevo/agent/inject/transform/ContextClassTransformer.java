package com.calvevo.agent.inject.transform;

import com.calvevo.agent.inject.match.type.ClassMatch;

import java.security.ProtectionDomain;

/** Picks the methods of a matched class to instrument, telling the context; answers new bytes or null. */
public interface ContextClassTransformer {
    byte[] transform(ClassLoader loader, String className, Class<?> classType, ProtectionDomain pd, byte[] bytes,
                     InstrumentationContext context, ClassMatch.Result classInfo);
}
