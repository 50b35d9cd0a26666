package com.calvevo.weave.plugin;

import com.calvevo.agent.libs.com.google.common.collect.ImmutableMap;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;
import com.calvevo.weave.a.ClassProvider;
import com.calvevo.weave.a.ResourcePaths;

import java.util.List;
import java.util.Map;

public class TransformResult {

    private final String className;
    private final ClassNode classNode;
    private final Transformer rule;
    private final Map<String, List<Method>> methodsByClass;
    private final Map<String, byte[]> extraClassBytes;

    public TransformResult(Transformer rule, String name, ClassNode node, Map<String, List<Method>> methods, Map<String, byte[]> extraBytes) {
        this.rule = rule;
        this.className = name;
        this.classNode = node;
        this.methodsByClass = ImmutableMap.copyOf(methods);
        this.extraClassBytes = ImmutableMap.copyOf(extraBytes);
    }

    public boolean hasChanges() {
        return this.methodsByClass.size() > 0;
    }

    public byte[] toBytes(ClassProvider provider) {
        if (this.hasChanges()) {
            return ResourcePaths.toBytes(this.classNode, provider);
        } else {
            return null;
        }
    }

    public String getClassName() {
        return className;
    }

    public ClassNode getClassNode() {
        if (this.hasChanges()) {
            return this.classNode;
        } else {
            return null;
        }
    }

    public Map<String, List<Method>> getMethodsByClass() {
        return this.methodsByClass;
    }

    public Transformer getRule() {
        return rule;
    }

    public Map<String, byte[]> getExtraClassBytes() {
        return this.extraClassBytes;
    }
}
