/*
 * Adapts an HttpResponse to the agent's InHeaders so response headers can be read when a call is
 * reported as external.
 */
package com.zenbevex.agent.plugin.httpclient40;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class ResponseInHeaders implements InHeaders {

	private final HttpResponse response;

	public ResponseInHeaders(HttpResponse response) {
		this.response = response;
	}

	@Override
	public String getHeader(String name) {
		try
		{
			final Header[] setCookieHeaders = response.getHeaders(name);
			if (setCookieHeaders.length > 0) {
				return setCookieHeaders[0].getValue();
			}
		}
		catch(Throwable ex)
		{
			AgentProxy.getAgent().getLogger().debug(ex," getHeader() ERROR : {}",ex.getMessage());
		}
		return null;
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public boolean canBack() {
		return true;
	}

}
