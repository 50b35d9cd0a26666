/*
 * Instruments ExecutorServiceFuturePool's apply, sending the outermost call on each thread to
 * FinagleInstrumentation.applyTraced and nested calls to Inspecter.callOriginal.
 */
package com.twitter.util;

import com.zenbevex.agent.plugin.finagle6220.FinagleInstrumentation;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import scala.Function0;

@Inspect(originalName = "com.twitter.util.ExecutorServiceFuturePool", type = MatchType.BaseClass)
public class ExecutorServiceFuturePool_Inspect<T> {

	@NewField
	private static final ThreadLocal<Boolean> inApply = new ThreadLocal<Boolean>();

	@Trace
	public <T> Future<T> apply(Function0<T> f) {
		boolean entered = false;
		try {
			// A null flag means no enclosing apply on this thread, so re-entrant calls skip
			// tracing.
			if (!Boolean.TRUE.equals(inApply.get())) {
				inApply.set(Boolean.TRUE);
				entered = true;
				return FinagleInstrumentation.applyTraced(this, f);
			}
			return (Future<T>)Inspecter.callOriginal();
		} finally {
			// Only the frame that set the flag clears it, leaving an outer call's flag intact.
			if (entered) {
				inApply.remove();
			}
		}
	}
}
