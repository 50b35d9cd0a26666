/*
 * Acts as a servlet request listener that opens agent tracking when a request starts and closes it
 * when the request ends. On init, it wraps the HTTP request and the connector's response in the
 * agent's request and response types. On destroy, it first reports any exception the container
 * stored under the standard error attribute, then ends the action.
 */
package com.zenbevex.agent.plugin.glassfish4;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.connector.Request;

/**
 * This ServletRequestListener is used to track request and set the request and
 * response objects on the transaction.
 * 
 */
public final class RequestListener implements ServletRequestListener {

	@CatchAndLog
	public void requestDestroyed(ServletRequestEvent sre) {
		// try to find and report an exception from the incoming request
		Throwable servletException = (Throwable) sre.getServletRequest()
				.getAttribute("javax.servlet.error.exception");
		if (servletException != null) {
			AgentProxy.privateApi.reportException(servletException);
		}

		AgentProxy.getAgent().getAction().requestDestroyed();
	}

	@CatchAndLog
	public void requestInitialized(ServletRequestEvent sre) {
		HttpServletRequest request = getHttpRequest(sre);
		// Requests that are not HTTP are not tracked at all.
		if (request == null) {
			return;
		}

		AgentProxy.getAgent().getAction(true).requestInitialized(wrapRequest(request), wrapResponse(request));
	}

	private HttpServletRequest getHttpRequest(ServletRequestEvent event) {
		if (event.getServletRequest() instanceof HttpServletRequest) {
			return (HttpServletRequest) event.getServletRequest();
		}
		return null;
	}

	private GlassFishRequest wrapRequest(HttpServletRequest request) {
		return new GlassFishRequest(request);
	}

	private GlassFishResponse wrapResponse(HttpServletRequest request) {
		// The response comes from the connector Request rather than the servlet API. When the
		// request cannot be resolved, null is passed as the response to requestInitialized.
		Request catalinaRequest = RequestHelper.getRequest(request);
		if (catalinaRequest != null) {
			return new GlassFishResponse(catalinaRequest.getResponse());
		}

		return null;
	}

}
