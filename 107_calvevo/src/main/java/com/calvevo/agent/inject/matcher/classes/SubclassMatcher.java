package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/** The subclasses of a class, and with {@code includeSelf} the class itself. */
public class SubclassMatcher extends ClassMatcher {
    private final String internalName;
    private final boolean includeSelf;

    public SubclassMatcher(String className) {
        this(className, true);
    }

    public SubclassMatcher(String className, boolean includeSelf) {
        this.internalName = className.trim().replace('.', '/');
        this.includeSelf = includeSelf;
    }

    @Override
    public boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations) {
        return internalName.equals(className) ? includeSelf : superTypes.contains(internalName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubclassMatcher && ((SubclassMatcher) o).internalName.equals(internalName)
                && ((SubclassMatcher) o).includeSelf == includeSelf;
    }

    @Override
    public int hashCode() {
        return internalName.hashCode() * 31 + (includeSelf ? 1 : 0);
    }

    @Override
    public String toString() {
        return "SubclassMatcher(" + internalName + ")";
    }
}
