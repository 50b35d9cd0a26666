package com.calvevo.agent.inject.matcher.classes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The classes any of several matchers takes. */
public class CombinedClassMatcher extends ClassMatcher {
    private final List<ClassMatcher> matchers;

    public CombinedClassMatcher(Collection<ClassMatcher> matchers) {
        this.matchers = new ArrayList<ClassMatcher>(matchers);
    }

    public static ClassMatcher create(Collection<ClassMatcher> matchers) {
        return matchers.size() == 1 ? matchers.iterator().next() : new CombinedClassMatcher(matchers);
    }

    @Override
    public boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations) {
        for (ClassMatcher matcher : matchers) {
            if (matcher != null && matcher.isMatch(className, superTypes, annotations)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CombinedClassMatcher && ((CombinedClassMatcher) o).matchers.equals(matchers);
    }

    @Override
    public int hashCode() {
        return matchers.hashCode();
    }
}
