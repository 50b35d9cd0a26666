package com.calvevo.agent.inject.matcher.methods;

import java.util.Set;

/** No method (what an invalid pointcut descriptor becomes). */
public class NoMethodsMatcher implements MethodMatcher {
    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoMethodsMatcher;
    }

    @Override
    public int hashCode() {
        return NoMethodsMatcher.class.hashCode();
    }
}
