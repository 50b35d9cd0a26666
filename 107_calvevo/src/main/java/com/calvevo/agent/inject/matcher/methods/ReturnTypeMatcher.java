package com.calvevo.agent.inject.matcher.methods;

import com.calvevo.agent.libs.org.objectweb.asm.Type;

import java.util.Set;

/** The methods that return one type. */
public class ReturnTypeMatcher implements MethodMatcher {
    private final Type returnType;

    public ReturnTypeMatcher(Type returnType) {
        this.returnType = returnType;
    }

    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        return !name.startsWith("<") && Type.getReturnType(desc).equals(returnType);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReturnTypeMatcher && ((ReturnTypeMatcher) o).returnType.equals(returnType);
    }

    @Override
    public int hashCode() {
        return returnType.hashCode();
    }

    @Override
    public String toString() {
        return "ReturnTypeMatcher(" + returnType + ")";
    }
}
