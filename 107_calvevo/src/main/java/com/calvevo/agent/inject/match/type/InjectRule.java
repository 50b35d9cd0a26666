package com.calvevo.agent.inject.match.type;

import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;

/** A rule of custom instrumentation: the classes and methods it matches and what it does to them. */
public interface InjectRule {
    ClassMatcher getClassMatcher();

    MethodMatcher getMethodMatcher();

    InjectDescriptor getDescriptor();
}
