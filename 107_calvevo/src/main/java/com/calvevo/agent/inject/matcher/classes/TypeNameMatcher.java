package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/** A type and every class that extends or implements it. */
public class TypeNameMatcher extends ClassMatcher {
    private final String internalName;

    public TypeNameMatcher(String typeName) {
        this.internalName = typeName.trim().replace('.', '/');
    }

    @Override
    public boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations) {
        return internalName.equals(className) || superTypes.contains(internalName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeNameMatcher && ((TypeNameMatcher) o).internalName.equals(internalName);
    }

    @Override
    public int hashCode() {
        return internalName.hashCode();
    }
}
