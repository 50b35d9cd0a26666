package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/** The classes with an annotation on them or on one of their methods (a method matcher picks which). */
public class AnnotationClassMatcher extends ClassMatcher {
    @Override
    public boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations) {
        return !annotations.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnnotationClassMatcher;
    }

    @Override
    public int hashCode() {
        return AnnotationClassMatcher.class.hashCode();
    }
}
