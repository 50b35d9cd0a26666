package com.calvevo.agent.inject.matcher.methods;

import java.util.Set;

/** The methods of one name, whatever their descriptor. */
public class NameMethodMatcher implements MethodMatcher {
    private final String name;

    public NameMethodMatcher(String name) {
        this.name = name;
    }

    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        return this.name.equals(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NameMethodMatcher && ((NameMethodMatcher) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "NameMethodMatcher(" + name + ")";
    }
}
