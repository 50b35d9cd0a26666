package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/** The classes whose name holds a text (e.g. {@code $FinagleClient} for the generated client classes). */
public class ClassNamePatternMatcher extends ClassMatcher {
    private final String text;

    public ClassNamePatternMatcher(String text) {
        this.text = text.replace('.', '/');
    }

    @Override
    public boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations) {
        return className.contains(text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassNamePatternMatcher && ((ClassNamePatternMatcher) o).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
