/*
 * Listens for servlet request start and end to drive the agent's per-request Action. On
 * initialization it obtains an Action, starts it with adapters for the request and its response,
 * and stores it as a request attribute; the hooked Request methods read that attribute later and
 * end the Action on recycle. On destruction it reports any recorded error exception and adds the
 * outgoing response headers. Each step catches its own failures, so the container's request
 * handling continues.
 */
package com.zenbevex.agent.plugin.glassfish3_1;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.weaver.CatchAndLog;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.connector.Request;

public final class RequestListener implements ServletRequestListener {

	@CatchAndLog
	@Override
	public void requestDestroyed(ServletRequestEvent sre) {
		try {
			// This is the standard servlet error-exception attribute; null means no exception was
			// recorded for this request.
			Throwable requestException = (Throwable) sre.getServletRequest().getAttribute("javax.servlet.error.exception");
			if (requestException != null) {
				AgentProxy.privateApi.reportException(requestException);
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "TomcatServletRequestListener requestDestroyed() ERROR : {}", e.getMessage());
		}

		// Kept in its own try so that a failure in exception reporting cannot skip adding the
		// response headers.
		try {
			Action action = (Action) sre.getServletRequest().getAttribute("CalveVo-Action");
			if (action != null) {
				action.addOutResponseHeaders();
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug("glassfish3 requestDestoryed error", e);
		}
	}

	@CatchAndLog
	@Override
	public void requestInitialized(ServletRequestEvent sre) {
		try {
			HttpServletRequest request = toHttpRequest(sre);
			// Non-HTTP requests get no Action.
			if (request == null)
				return;

			Action action = AgentProxy.getAgent().getAction(true);

			// wrapResponse returns null when the connector Request cannot be resolved, so the
			// Action may start without a response adapter.
			action.requestInitialized(wrapRequest(request), wrapResponse(request));

			// Store the Action in the request attributes where
			// HttpServletRequest.getAttribute(String name) will expect them to
			// be
			request.setAttribute("CalveVo-Action", action);
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug("glassfish3 requestInitialized error", e);
		}
	}

	private HttpServletRequest toHttpRequest(ServletRequestEvent sre) {
		try {
			if (!(sre.getServletRequest() instanceof HttpServletRequest)) {
				return null;
			}
			return (HttpServletRequest) sre.getServletRequest();
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, " getHttpServletRequest() ERROR : {}", e.getMessage());
			return null;
		}
	}

	private RequestAdapter wrapRequest(HttpServletRequest request) {
		return new RequestAdapter(request);
	}

	private ResponseAdapter wrapResponse(HttpServletRequest request) {
		try {
			Request tomcatRequest = RequestHelper.getRequest(request);
			if (tomcatRequest == null) {
				return null;
			}
			return new ResponseAdapter(tomcatRequest.getResponse());
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, " getTomcatResponse() ERROR : {}", e.getMessage());
			return null;
		}
	}
}
