/*
 * Supplies the class matcher for one instrumentation rule.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.inject.matcher.classes.ClassMatcher;

/**
 * 构建classMatcher的契约
 */
public interface ClassMatcherBuilder
{
    ClassMatcher classMatcher();
}
