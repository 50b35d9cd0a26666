package com.zenbevex.agent.plugin.gateway201;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.cloud.gateway.filter.headers.HttpHeadersFilter;

public class CalveVoObjectProviderInvocationHandler implements InvocationHandler {

	private ObjectProvider<List<HttpHeadersFilter>> headersFilters;

	public CalveVoObjectProviderInvocationHandler(ObjectProvider<List<HttpHeadersFilter>> headersFilters) {
		this.headersFilters = headersFilters;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		// Every call goes to the wrapped provider first; only getIfAvailable results are changed.
		Object result = method.invoke(headersFilters, args);
		if ("getIfAvailable".equals(method.getName())) {
			List<HttpHeadersFilter> filters = (List<HttpHeadersFilter>) result;
			if (filters != null) {
				// Copy so the provider's own list is untouched, then append this filter last. A
				// null result is returned unchanged.
				List<HttpHeadersFilter> newFilters = new ArrayList<HttpHeadersFilter>(filters);
				newFilters.add(new CalveVoHttpHeadersFilter());

				return newFilters;
			}
		}
		return result;
	}




}
