/*
 * Empty marker interface that point-cut handlers such as EntryInvocationHandler extend.
 */
package com.calvevo.agent.tracers;

public interface PointCutInvocationHandler {
}
