package com.calvevo.agent.inject.matcher.methods;

import java.util.Set;

/** The method of one name whose parameters are those of a descriptor's parameter part, e.g. {@code (Ljava/lang/String;)}. */
public class MethodDescriptorMatcher implements MethodMatcher {
    private final String name;
    private final String parameters;

    private MethodDescriptorMatcher(String name, String parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    /** {@code type} names the class or interface the rule is for; the matching does not need it. */
    public static MethodMatcher of(String name, String parameterDescriptor, String type) {
        return new MethodDescriptorMatcher(name, parameterDescriptor);
    }

    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        return this.name.equals(name) && desc.startsWith(parameters);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MethodDescriptorMatcher && ((MethodDescriptorMatcher) o).name.equals(name)
                && ((MethodDescriptorMatcher) o).parameters.equals(parameters);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + parameters.hashCode();
    }

    @Override
    public String toString() {
        return "MethodDescriptorMatcher(" + name + parameters + ")";
    }
}
