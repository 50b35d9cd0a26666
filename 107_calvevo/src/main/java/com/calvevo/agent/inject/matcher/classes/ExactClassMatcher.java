package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/** The class of one name (dotted or internal). */
public class ExactClassMatcher extends ClassMatcher {
    private final String internalName;

    public ExactClassMatcher(String className) {
        this.internalName = className.trim().replace('.', '/');
    }

    @Override
    public boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations) {
        return internalName.equals(className);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExactClassMatcher && ((ExactClassMatcher) o).internalName.equals(internalName);
    }

    @Override
    public int hashCode() {
        return internalName.hashCode();
    }

    @Override
    public String toString() {
        return "ExactClassMatcher(" + internalName + ")";
    }
}
