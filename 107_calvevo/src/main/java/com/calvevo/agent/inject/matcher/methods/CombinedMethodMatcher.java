package com.calvevo.agent.inject.matcher.methods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/** The methods any of several matchers takes. */
public class CombinedMethodMatcher implements MethodMatcher {
    private final List<MethodMatcher> matchers;

    private CombinedMethodMatcher(Collection<MethodMatcher> matchers) {
        this.matchers = new ArrayList<MethodMatcher>(matchers);
    }

    public static MethodMatcher create(Collection<MethodMatcher> matchers) {
        return matchers.size() == 1 ? matchers.iterator().next() : new CombinedMethodMatcher(matchers);
    }

    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        for (MethodMatcher matcher : matchers) {
            if (matcher != null && matcher.matches(access, name, desc, annotations)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CombinedMethodMatcher && ((CombinedMethodMatcher) o).matchers.equals(matchers);
    }

    @Override
    public int hashCode() {
        return matchers.hashCode();
    }
}
