/*
 * Hooks the gateway's Netty routing filter factory method. Before control is handed on, the
 * headersFilters argument is reassigned to a JDK proxy whose handler appends the response-header
 * filter to the list from getIfAvailable. Whatever Inspecter.callOriginal yields is then returned
 * as the routing filter. The nested class carries the name of the nested NettyConfiguration class
 * in its annotation.
 */
package org.springframework.cloud.gateway.config;

import com.zenbevex.agent.plugin.gateway200.CalveVoObjectProviderInvocationHandler;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.lang.reflect.Proxy;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.cloud.gateway.filter.NettyRoutingFilter;
import org.springframework.cloud.gateway.filter.headers.HttpHeadersFilter;

import reactor.ipc.netty.http.client.HttpClient;

@Inspect(originalName = "org.springframework.cloud.gateway.config.GatewayAutoConfiguration")
public class GatewayAutoConfiguration_Inspect {
    @Inspect(originalName = "org.springframework.cloud.gateway.config.GatewayAutoConfiguration$NettyConfiguration")
    protected static class NettyConfiguration {

        /**
         * 使用TingYunObjectProviderInvocationHandler重新代理NettyRoutingFilter的构造参数headersFilters
         */
        public NettyRoutingFilter routingFilter(HttpClient httpClient,
                                                ObjectProvider<List<HttpHeadersFilter>> headersFilters) {
            // The proxy implements only ObjectProvider and uses the class loader of the given
            // provider's runtime class; the cast back is unchecked.
            headersFilters = (ObjectProvider<List<HttpHeadersFilter>>) Proxy.newProxyInstance((headersFilters).getClass().getClassLoader(),
                    new Class[]{ObjectProvider.class},
                    new CalveVoObjectProviderInvocationHandler(headersFilters));

            return (NettyRoutingFilter) Inspecter.callOriginal();
        }
    }
}
