/*
 * Supplies one shared AsyncListener, which the startAsync hook in Request attaches to each async
 * context so the agent learns when a suspended request completes or fails. The complete and error
 * callbacks resolve the supplied request to a connector Request through RequestHelper and report
 * nothing when that lookup gives null. Timeout and start events are ignored.
 */
package com.zenbevex.agent.plugin.glassfish4;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import java.io.IOException;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;

/**
 * This class provides a shared {@link AsyncListener} to support the monitoring
 * of async servlet operations.
 * 
 */
public final class AsyncListenerHolder {

	/**
	 * The anonymous listener has no fields, so one instance can serve all requests at once.
	 */
	private final static AsyncListener listener = new AsyncListener() {
		@CatchAndLog
		public void onComplete(AsyncEvent asyncEvent) throws IOException {
			if (RequestHelper.getRequest(asyncEvent.getSuppliedRequest()) != null) {
				AgentProxy.asyncApi.completeAsync(RequestHelper.getRequest(asyncEvent.getSuppliedRequest()));
			}
		}

		public void onTimeout(AsyncEvent asyncEvent) throws IOException {
		}

		@CatchAndLog
		public void onError(AsyncEvent asyncEvent) throws IOException {
			if (RequestHelper.getRequest(asyncEvent.getSuppliedRequest()) != null) {
				AgentProxy.asyncApi.errorAsync(RequestHelper.getRequest(asyncEvent.getSuppliedRequest()), asyncEvent.getThrowable());
			}
		}

		public void onStartAsync(AsyncEvent asyncEvent) throws IOException {
		}
	};

	public static AsyncListener getListener() {
		return listener;
	}

}
