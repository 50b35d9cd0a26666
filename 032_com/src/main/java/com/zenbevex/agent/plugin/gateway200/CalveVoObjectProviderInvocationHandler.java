/*
 * Wraps an ObjectProvider of header filters. Every call goes to the wrapped provider, and the list
 * returned by getIfAvailable gets one extra response-header filter appended. It serves as the
 * handler behind the JDK proxy that the gateway configuration hook builds.
 */
package com.zenbevex.agent.plugin.gateway200;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.cloud.gateway.filter.headers.HttpHeadersFilter;

/**
 * NettyConfiguration类的routingFilter方法NettyRoutingFilter的构造参数headersFilters用于过滤屏蔽响应头字段,
 * 此处通过动态代理将一个HttpHeadersFilter添加到ObjectProvider.getIfAvailable()方法返回的List中。
 * 这个HttpHeadersFilter将会过滤探针添加到WEB响应中的信息.
 */
public class CalveVoObjectProviderInvocationHandler implements InvocationHandler {
    private ObjectProvider<List<HttpHeadersFilter>> headersFilters;

    public CalveVoObjectProviderInvocationHandler(ObjectProvider<List<HttpHeadersFilter>> headersFilters) {
        this.headersFilters = headersFilters;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Every method, including Object methods such as toString reached through the proxy, is
        // first run on the real provider.
        Object result = method.invoke(headersFilters, args);

        if ("getIfAvailable".equals(method.getName())) {
            List<HttpHeadersFilter> filters = (List<HttpHeadersFilter>) result;
            if (filters != null) {
                // Copying into a new list leaves the provider's own list unchanged; a null result
                // is returned as is, so no filter is added in that case.
                List<HttpHeadersFilter> newFilters = new ArrayList<>(filters);
                newFilters.add(new CalveVoHttpHeadersFilter());
                return newFilters;
            }
        }

        return result;
    }
}
