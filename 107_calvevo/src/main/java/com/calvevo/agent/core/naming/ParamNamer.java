/*
 * Extends a delegate's name with selected request values written as a query string. Values are
 * appended in a fixed order: query string first, then headers, request parameters and cookies.
 * Each source adds pairs only for the configured names that have a value. The first pair added
 * gets "?" and later pairs get "&", decided by whether the builder already holds a question mark.
 */
package com.calvevo.agent.core.naming;

import com.calvevo.agent.config.ActionNamingRule.UriNamingConfig;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.api.agent.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * param namer
 *
 */
public class ParamNamer implements UriNamer {

	private UriNamingConfig config;
	
	private UriNamer delegate;
	
	
	public ParamNamer(UriNamingConfig config, UriNamer delegate) {
		this.config = config;
		this.delegate = delegate;
	}

	@Override
	public String generate(String uri, Request request) {
		StringBuilder paramString = new StringBuilder();
		if (delegate != null) {
			paramString.append(delegate.generate(uri, request));
		}
		
		appendQueryString(paramString, config.getQueryStringNames(), request);
		appendHeaders(paramString, config.getHeaderNames(), request);
		appendParameters(paramString, config.getParameterNames(), request);
		appendCookies(paramString, config.getCookieNames(), request);
		
		return paramString.toString();
	}
	
	
	/**
	 * Adds every value the request reports for each configured parameter name; names with no
	 * values add nothing.
	 */
	private void appendParameters(StringBuilder paramString, String[] queryStringNames, Request request) {
		if (queryStringNames == null) return;
		for (String name : queryStringNames) {
			String[] values = request.getParameterValues(name);
			if (values != null) {
				appendPair(paramString, name, Arrays.asList(values));
			}
		}
	}


	//从参数中获取
	private void appendQueryString(StringBuilder paramString, String[] paramNames, Request request) {
		if (paramNames == null) return;
		String query  = request.getQueryString();
		if (StringUtils.isEmpty(query)) return;
		// The raw query is parsed by hand: pairs are split on "&", each pair on "=", and values
		// are kept undecoded.
		String[] params = query.split("&");//多个参数分隔
		
		Map<String, List<String>> keyValues = new HashMap<String, List<String>>();
		
		for (String pair : params) {
			
			String[] kv = pair.split("=");//参数分隔符
			if (kv == null) continue;
			String value;
			// For "a=1=2" only "1" is kept, a bare "a" gets an empty value, and repeated keys
			// collect all their values in order.
			if (kv.length > 1) {
				value = kv[1];
			} else if (kv.length == 1){
				value = "";
			} else {
				continue;
			}
			String key = kv[0];
			
			List<String> list = keyValues.get(key);
			if (list == null) {
				list = new ArrayList<String>(2);
				keyValues.put(key, list);
			}
			list.add(value);
		}
		
		// Output follows the configured name order, not the query order: query "b=2&a=1&a=3" with
		// names [a, b] yields "?a=1&a=3&b=2".
		for (String name : paramNames) {
			List<String> list = keyValues.get(name);
			appendPair(paramString, name, list);
		}
	}
	
	private void appendPair(StringBuilder paramString, String key, List<String> values) {
		if (values == null) return;
		for (String v : values) {
			// The question mark check scans the whole builder, including the delegate's output, so
			// a delegate name containing "?" makes every pair start with "&".
			if (paramString.indexOf("?") == -1) {
				paramString.append("?");
			} else {
				paramString.append("&");
			}
			paramString.append(key).append("=").append(v);
		}
	}

	//从header中获取
	private void appendHeaders(StringBuilder paramString, String[] headerNames, Request request) {
		if (headerNames == null) return;
		
		for (String name : headerNames) {
			String value = request.getHeader(name);
			if (value != null) {
				if (paramString.indexOf("?") == -1){
					paramString.append("?");
				} else {
					paramString.append("&");
				}
				paramString.append(name).append("=").append(value);
			}
		}
	}
	
	private void appendCookies(StringBuilder paramString, String[] cookieNames, Request request) {
		if (cookieNames == null) return;
		
		for (String name : cookieNames) {
			String value = request.getCookieValue(name);
			if (value != null) {
				if (paramString.indexOf("?") == -1){
					paramString.append("?");
				} else {
					paramString.append("&");
				}
				paramString.append(name).append("=").append(value);
			}
		}
	}
	
}
