package com.calvevo.agent.inject.matcher.methods;

import java.util.Set;

/** The methods a pointcut without a method matcher traces: all but constructors and static initialisers. */
public class DefaultMethodMatcher implements MethodMatcher {
    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        return !name.startsWith("<");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultMethodMatcher;
    }

    @Override
    public int hashCode() {
        return DefaultMethodMatcher.class.hashCode();
    }
}
