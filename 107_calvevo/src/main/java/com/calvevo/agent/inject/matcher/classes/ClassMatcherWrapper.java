package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/** A class matcher given as the first element of a YAML sequence. */
public class ClassMatcherWrapper extends ClassMatcher {
    private final ClassMatcher delegate;

    public ClassMatcherWrapper(ClassMatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations) {
        return delegate != null && delegate.isMatch(className, superTypes, annotations);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassMatcherWrapper && java.util.Objects.equals(((ClassMatcherWrapper) o).delegate, delegate);
    }

    @Override
    public int hashCode() {
        return delegate == null ? 0 : delegate.hashCode();
    }
}
