package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/** The classes that implement an interface, directly or through their supertypes. */
public class InterfaceMatcher extends ClassMatcher {
    private final String internalName;

    public InterfaceMatcher(String interfaceName) {
        this.internalName = interfaceName.trim().replace('.', '/');
    }

    @Override
    public boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations) {
        return !internalName.equals(className) && superTypes.contains(internalName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InterfaceMatcher && ((InterfaceMatcher) o).internalName.equals(internalName);
    }

    @Override
    public int hashCode() {
        return internalName.hashCode();
    }

    @Override
    public String toString() {
        return "InterfaceMatcher(" + internalName + ")";
    }
}
