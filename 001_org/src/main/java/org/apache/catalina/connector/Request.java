/*
 * Hooks the connector Request's private startAsync so each new async context gets the shared agent
 * listener and the agent is told the request is suspended. The container's startAsync runs first.
 * The listener is then attached with the same request and response, and the request is resolved
 * through RequestHelper before suspension is reported.
 */
package org.apache.catalina.connector;

import com.zenbevex.agent.plugin.glassfish4.AsyncListenerHolder;
import com.zenbevex.agent.plugin.glassfish4.RequestHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * This instruments methods related to asynchronous request processing using the
 * Servlet 3.0 API.
 * 
 */
@Inspect
public abstract class Request implements HttpServletRequest {

	private AsyncContext startAsync(ServletRequest servletRequest, ServletResponse servletResponse,
			boolean isStartAsyncWithZeroArg) {
		AsyncContext res = (AsyncContext) Inspecter.callOriginal();

		// add ASyncListener
		res.addListener(AsyncListenerHolder.getListener(), servletRequest, servletResponse);
		CalveVo.getAgent().getLogger().debug("Added async listener");

		// Resolution gives null for request types RequestHelper does not recognise. In that case
		// suspension is not reported, but the listener stays attached.
		Request catalinaRequest = RequestHelper.getRequest(servletRequest);
		if (catalinaRequest != null) {
			AgentProxy.asyncApi.suspendAsync(catalinaRequest);
		}

		return res;
	}

	public abstract org.apache.catalina.Response getResponse();
}
