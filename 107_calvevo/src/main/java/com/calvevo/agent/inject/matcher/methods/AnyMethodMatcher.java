package com.calvevo.agent.inject.matcher.methods;

import java.util.Set;

/** Every method, constructors too. */
public class AnyMethodMatcher implements MethodMatcher {
    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnyMethodMatcher;
    }

    @Override
    public int hashCode() {
        return AnyMethodMatcher.class.hashCode();
    }
}
