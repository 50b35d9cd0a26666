/*
 * Presents a consumer call's URL as an ExtendedRequest: the URI is the URL path plus the method
 * name; headers, parameters and attributes are all read from the URL parameter map; fields with no
 * URL counterpart return null or false. Parameter lookups catch any Throwable, log it at debug and
 * fall back to an empty or null result.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.alibaba.dubbo.common.URL;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * dubbo调用请求的封装
 *
 */
public class ConsumerRequestWrapper extends ExtendedRequest {
	
	/**
	 * Keys hidden from getParameterNames only; getHeader, getParameterValues and getAttribute
	 * still return them.
	 */
	private final List<String> ignoreParameterNames = Arrays.asList("side","dubbo","methods", "pid", "interface", "revision", "application", "timestamp");
	
	private final URL url;
	private final String methodName;
	
	public ConsumerRequestWrapper(URL url,String methodName){
		this.url = url;
		this.methodName = methodName;
	}
	
	@Override
	public String getRequestURI() {
		StringBuilder sb = new StringBuilder();
		// For path com.example.Foo and method bar, the URI is com.example.Foo/bar.
		sb.append(url.getPath()).append("/").append(methodName);
		return sb.toString();
	}
	
	@Override
	public String getHeader(String name) {
		// Headers share the URL parameter map, so any URL parameter is also readable as a header.
		return url.getParameters().get(name);
	}

	@Override
	public HeaderType getHeaderType() {
		return HeaderType.MESSAGE;
	}
	
	@Override
	public String getRemoteUser() {
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Enumeration getParameterNames() {
		// Built anew on each call; the HashSet keeps no order and drops duplicate keys.
		Set<String> _parameterNames = new HashSet<String>();
		try {
			if (url.getParameters().keySet() != null) {
				for (String key : url.getParameters().keySet()) {
					// Besides the fixed ignore list, the ID attachment key is excluded as well.
					if (!ignoreParameterNames.contains(key) && !"CalvevoID".equals(key)) {
						_parameterNames.add(key);	
					}
				}
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,"dubbo20 ConsumerRequestWrapper getParameterNames() ERROR : {}",e.getMessage());
		}
		return Collections.enumeration(_parameterNames);
	}

	@Override
	public String[] getParameterValues(String name) {
		try {
			String result = url.getParameters().get(name);
			// A missing key yields null rather than an empty array; a present one yields a
			// one-element array.
			return result == null ? null : new String[]{result};
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,"dubbo20 ConsumerRequestWrapper getParameterValues() ERROR : {}",e.getMessage());
			return null;
		}
	}

	@Override
	public Object getAttribute(String name) {
		try {
			 return url.getParameters().get(name);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,"dubbo20 ConsumerRequestWrapper getAttribute() ERROR : {}",e.getMessage());
			return null;
		}
	}

	@Override
	public boolean canBack() {
		return false;
	}

	@Override
	public String getCookieValue(String name) {
		return null;
	}

	@Override
	public String getRemoteAddr() {
		return null;
	}

	@Override
	public String getRemoteHost() {
		return null;
	}

	@Override
	public String getMethod() {
		return null;
	}

	@Override
	public String getSessionId() {
		return null;
	}

	@Override
	public Principal getUserPrincipal() {
		return null;
	}
	
	@Override
	public Map<String, Object> getSessionAttribute() {
		return null;
	}
	
	@Override
	public Map<String, String> getCookieValues() {
		return null;
	}
}
