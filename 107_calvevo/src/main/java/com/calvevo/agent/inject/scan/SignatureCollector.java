package com.calvevo.agent.inject.scan;

import com.calvevo.agent.libs.org.objectweb.asm.ClassVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.MethodVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;

import java.util.HashMap;
import java.util.Map;

/** Reads a class's methods with their access flags. */
public class SignatureCollector extends ClassVisitor {
    private final Map<Method, Integer> signatures = new HashMap<Method, Integer>();

    public SignatureCollector(int api) {
        super(api);
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        signatures.put(new Method(name, descriptor), access);
        return null;
    }

    public Map<Method, Integer> getSignatures() {
        return signatures;
    }
}
