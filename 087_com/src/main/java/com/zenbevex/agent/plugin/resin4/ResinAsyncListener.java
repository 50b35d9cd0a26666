/*
 * Holds one stateless AsyncListener instance that is shared by every async context it is added to.
 * Completion events pass the event's context to the agent's async API. Error events pass the
 * context and the error's throwable. Timeout and start events are ignored.
 */
package com.zenbevex.agent.plugin.resin4;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import java.io.IOException;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;

/**
 * Shared listener for Resin async tracing
 * 
 */
public final class ResinAsyncListener {

	/**
	 * A single instance is enough because the listener keeps no state and reads everything it
	 * needs from the event.
	 */
	private static final AsyncListener LISTENER = new AsyncListener() {
		@Override
		@CatchAndLog
		public void onComplete(AsyncEvent event) throws IOException {
			AgentProxy.asyncApi.completeAsync(event.getAsyncContext());
		}

		@Override
		public void onTimeout(AsyncEvent event) throws IOException {
		}

		@Override
		@CatchAndLog
		public void onError(AsyncEvent event) throws IOException {
			AgentProxy.asyncApi.errorAsync(event.getAsyncContext(), event.getThrowable());
		}

		@Override
		public void onStartAsync(AsyncEvent event) throws IOException {
		}
	};

	public static AsyncListener getListener() {
		return LISTENER;
	}

}
