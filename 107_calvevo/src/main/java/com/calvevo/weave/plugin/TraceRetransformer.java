package com.calvevo.weave.plugin;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AnnotationNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodNode;
import com.calvevo.weave.a.ClassInfoFactory;
import com.calvevo.weave.a.ResourcePaths;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

/**
 * Retransforms a class that no module weaves (a module's helper, such as a Netty dispatcher handler)
 * so that its {@code @Trace} methods run in the tracers the agent makes, as woven methods do.
 */
public final class TraceRetransformer implements ClassFileTransformer {
    private static final String TRACE = "Lcom/calvevo/api/agent/Trace;";
    private final Class<?> type;

    private TraceRetransformer(Class<?> type) {
        this.type = type;
    }

    public static void retransform(Instrumentation instrumentation, Class<?> type) throws Exception {
        TraceRetransformer transformer = new TraceRetransformer(type);
        instrumentation.addTransformer(transformer, true);
        try {
            instrumentation.retransformClasses(type);
        } finally {
            instrumentation.removeTransformer(transformer);
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain protectionDomain, byte[] bytes) {
        if (classBeingRedefined != type) {
            return null;
        }
        try {
            ClassNode node = ResourcePaths.readNode(bytes);
            ClassMerger merger = new ClassMerger(new PluginRule.InspectClass(node.name, new ClassNode(Opcodes.ASM9), "ExactClass", null), node);
            boolean traced = false;
            for (MethodNode method : node.methods) {
                AnnotationNode trace = PluginRule.annotation(method.visibleAnnotations, method.invisibleAnnotations, TRACE);
                if (trace != null && (method.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) == 0) {
                    merger.trace(method, trace);
                    traced = true;
                }
            }
            return traced ? ResourcePaths.toBytes(node, ClassInfoFactory.getProvider(loader)) : null;
        } catch (Throwable t) {
            Agent.logger.debug("Calvevo weaver: the @Trace methods of {} are not traced: {}", className, t);
            return null;
        }
    }
}
