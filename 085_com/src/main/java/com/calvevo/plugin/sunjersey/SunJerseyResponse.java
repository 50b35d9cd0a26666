/*
 * Exposes a Jersey ContainerResponse to the agent: setHeader adds to the response's HTTP headers
 * and getStatus reads its status, while both addCookie methods do nothing and the status message,
 * content type and header lookups return null.
 */
package com.calvevo.plugin.sunjersey;

import com.sun.jersey.spi.container.ContainerResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

public class SunJerseyResponse implements Response,OutCookies {
	private final ContainerResponse response;
	
	public SunJerseyResponse(ContainerResponse response) {
		this.response = response;
	}
	
	@Override
	public void addCookie(String name, String value) {
		
	}

	@Override
	public void addCookie(String key, String value,
			String path) {
		
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	@Override
	public void setHeader(String name, String value) {
		// add appends to any values already held under that name instead of replacing them.
		response.getHttpHeaders().add(name, value);
	}

	@Override
	public int getStatus() throws Exception {
		return response.getStatus();
	}

	@Override
	public String getStatusMessage() throws Exception {
		return null;
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public String getResponseHeader(String key) {
		return null;
	}

}
