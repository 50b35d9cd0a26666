/*
 * Combines building the class matcher and the method matcher into one builder type.
 */
package com.calvevo.agent.extension.server;

public interface MatcherBuilder extends ClassMatcherBuilder,MethodMatcherBuilder
{
}
