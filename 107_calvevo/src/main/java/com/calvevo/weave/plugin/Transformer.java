package com.calvevo.weave.plugin;

import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.analysis.Analyzer;
import com.calvevo.agent.libs.org.objectweb.asm.tree.analysis.BasicVerifier;
import com.calvevo.weave.a.ClassProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A module checked against one class loader: it either weaves that loader's classes or says why not. */
public class Transformer {
    private final PluginRule rule;
    private final String skipReason;
    /** The interfaces whose added fields are reached through them in this loader. */
    private final Set<String> fieldInterfaces;

    Transformer(PluginRule rule, String skipReason) {
        this(rule, skipReason, Collections.<String>emptySet());
    }

    Transformer(PluginRule rule, String skipReason, Set<String> fieldInterfaces) {
        this.rule = rule;
        this.skipReason = skipReason;
        this.fieldInterfaces = fieldInterfaces;
    }

    public PluginRule getRule() {
        return rule;
    }

    /** Whether the module applies to the loader. */
    public boolean isActive() {
        return skipReason == null;
    }

    /** Why the module does not apply (null when it does). */
    public String getSkipReason() {
        return skipReason;
    }

    /** The module's helper classes (dotted name to bytes), to be defined in the loader. */
    public Map<String, byte[]> getBytes(ClassProvider provider) {
        return rule.helperBytes(provider, fieldInterfaces);
    }

    /**
     * Merges the module's weave classes that match the class into a copy of its node. A merge
     * that fails, or gives code that does not verify, leaves the class as it was.
     */
    public TransformResult transform(String className, String[] superClasses, String[] interfaces, ClassNode node, ClassProvider provider) {
        Map<String, List<Method>> methods = new HashMap<String, List<Method>>();
        if (!isActive()) {
            return new TransformResult(this, className, node, methods, Collections.<String, byte[]>emptyMap());
        }
        ClassNode copy = new ClassNode(Opcodes.ASM9);
        node.accept(copy);
        try {
            for (PluginRule.InspectClass weave : rule.allWeaves()) {
                boolean byAnnotation = !weave.annotations.isEmpty() && hasAnnotation(node, weave.annotations);
                if (byAnnotation || weave.annotations.isEmpty() && weave.matches(className, superClasses, interfaces)) {
                    ClassMerger merger = new ClassMerger(weave, copy, fieldInterfaces);
                    merger.merge();
                    if (merger.changed) {
                        List<Method> list = methods.get(className);
                        if (list == null) {
                            methods.put(className, list = new java.util.ArrayList<Method>());
                        }
                        list.addAll(merger.woven);
                    }
                }
            }
            if (!methods.isEmpty()) {
                for (MethodNode method : copy.methods) {
                    if (method.instructions.size() > 0 && methods.get(className).contains(new Method(method.name, method.desc))) {
                        new Analyzer<com.calvevo.agent.libs.org.objectweb.asm.tree.analysis.BasicValue>(new BasicVerifier()).analyze(copy.name, method);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("module " + rule.getName() + " could not weave " + className + ": " + e, e);
        }
        return new TransformResult(this, className, copy, methods, Collections.<String, byte[]>emptyMap());
    }

    private static boolean hasAnnotation(ClassNode node, List<String> names) {
        for (List<com.calvevo.agent.libs.org.objectweb.asm.tree.AnnotationNode> list
                : java.util.Arrays.asList(node.visibleAnnotations, node.invisibleAnnotations)) {
            if (list != null) {
                for (com.calvevo.agent.libs.org.objectweb.asm.tree.AnnotationNode annotation : list) {
                    if (names.contains(com.calvevo.agent.libs.org.objectweb.asm.Type.getType(annotation.desc).getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return rule.getName() + (isActive() ? "" : " (skipped: " + skipReason + ")");
    }
}
