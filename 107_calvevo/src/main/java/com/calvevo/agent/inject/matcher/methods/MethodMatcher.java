package com.calvevo.agent.inject.matcher.methods;

import java.util.Set;

/** Which methods of a matched class a rule applies to ({@code access} -1 when unknown). */
public interface MethodMatcher {
    boolean matches(int access, String name, String desc, Set<String> annotations);
}
