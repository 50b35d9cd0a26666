/*
 * Produces a TraceResult from a given input object.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.collect.trace.TraceResult;

public interface Fetcher<T> {

	TraceResult fetch(T arg);

}
