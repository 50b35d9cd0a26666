/*
 * Supplies a method matcher, and inherits the parameter-attribute and return-attribute builders.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.inject.matcher.methods.MethodMatcher;

/**
 * 构建methodMatcher的契约
 */
public interface MethodMatcherBuilder extends ParameterAttributeBuilder,ReturnAttributeBuilder
{
    MethodMatcher methodMatcher();
}
