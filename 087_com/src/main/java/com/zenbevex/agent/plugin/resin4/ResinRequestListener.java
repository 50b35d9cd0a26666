/*
 * A servlet request listener that opens and closes the agent's tracking for each request the
 * container reports. On initialization, it builds agent views of the request and its response from
 * the container's concrete request class and passes both to a new action. On destruction, it
 * suspends any async cycle the request started and then ends the current action. At
 * initialization, requests of any other class are ignored.
 */
package com.zenbevex.agent.plugin.resin4;

import com.caucho.server.http.AbstractCauchoRequest;
import com.caucho.server.http.AbstractHttpRequest;
import com.caucho.server.http.HttpServletRequestImpl;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

public final class ResinRequestListener implements ServletRequestListener {

	@CatchAndLog
	@Override
	public void requestDestroyed(ServletRequestEvent sre) {
		// getRequestImpl returns HttpServletRequestImpl, widened here; the result is null when the
		// event carries a request of another class.
		final HttpServletRequest request = getRequestImpl(sre);

		if (request != null && request.isAsyncStarted()) {
			final AsyncContext context = request.getAsyncContext();

			if (context != null) {
				AgentProxy.asyncApi.suspendAsync(context);
			}
		}
		
		// Runs even when no container request was found above.
		AgentProxy.getAgent().getAction().requestDestroyed();
	}

	@CatchAndLog
	@Override
	public void requestInitialized(ServletRequestEvent sre) {
		final HttpServletRequestImpl request = getRequestImpl(sre);

		if (request != null) {
			// Both views are built before the action is told the request has started.
			AgentProxy.getAgent().getAction(true).requestInitialized(buildRequest(request), buildResponse(request));
		}
	}

	private HttpServletRequestImpl getRequestImpl(ServletRequestEvent sre) {
		HttpServletRequestImpl request = null;

		if (sre.getServletRequest() instanceof HttpServletRequestImpl) {
			request = (HttpServletRequestImpl) sre.getServletRequest();
		}

		return request;
	}

	/**
	 * Builds the agent request wrapper; the private field "_request" is
	 * read by reflection.
	 */
	private Request buildRequest(HttpServletRequestImpl request) {
		if (request == null) {
			return null;
		}

		// Reads the private field named "_request", the same field
		// HttpServletRequestImpl_Inject.finishRequest wraps. Both paths therefore report through
		// ResinWebRequest.
		AbstractHttpRequest _request = (AbstractHttpRequest) Invoker.getFieldValue(request, "_request");
		return new ResinWebRequest(_request);
	}

	private Response buildResponse(HttpServletRequestImpl request) {
		AbstractCauchoRequest cauchoRequest = asCauchoRequest(request);
		// When the request is not an AbstractCauchoRequest, the agent receives a null response.
		if (cauchoRequest == null) {
			return null;
		}
		return new ResinResponse(cauchoRequest.getResponse());
	}

	private AbstractCauchoRequest asCauchoRequest(HttpServletRequest request) {
		if (request instanceof AbstractCauchoRequest) {
			return (AbstractCauchoRequest) request;
		}
		return null;
	}
}
