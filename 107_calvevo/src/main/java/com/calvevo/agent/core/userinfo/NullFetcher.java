/*
 * Singleton fetcher whose fetch ignores its argument and always returns null.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.collect.trace.TraceNode;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;

public enum NullFetcher implements Fetcher<CustomRequestDispatcher> {
	INSTANCE;

	@Override
	public TraceNode fetch(CustomRequestDispatcher arg) {
		return null;
	}

}
