package com.calvevo.agent.inject.transform;

import com.calvevo.agent.inject.weave.handle.TransformHandle;

import java.security.ProtectionDomain;

/** Rewrites a class with what the transformers put in its context; null leaves it as it is. */
public interface ClassTransformer {
    byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined, ProtectionDomain protectionDomain,
                     byte[] classfileBuffer, TransformContext context, TransformHandle.Booster booster);
}
