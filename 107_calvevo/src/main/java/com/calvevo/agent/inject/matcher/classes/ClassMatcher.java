package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/**
 * Which classes a rule applies to, judged from the class's internal name, the internal names of
 * all its superclasses and interfaces, and the descriptors of the annotations on it and its methods.
 */
public abstract class ClassMatcher {
    public abstract boolean isMatch(String className, Collection<String> superTypes, Collection<String> annotations);
}
