/*
 * Hooks the routing filter's filter method. It reads the Action stored on the exchange under
 * Constants.ACTION and, if one is present, links this forwarding call to that request through its
 * Token. It then runs the original filter and returns its Mono. The method is traced as an
 * asynchronous dispatcher.
 */
package org.springframework.cloud.gateway.filter;

import com.zenbevex.agent.plugin.gateway200.Constants;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * NettyRoutingFilter它负责将用户对netty服务的调用转发到真正的服务器
 */
@Inspect(originalName = "org.springframework.cloud.gateway.filter.NettyRoutingFilter")
public class NettyRoutingFilter_Instrumentation {

    /**
     * 取出保存在ServerWebExchange属性中的WEB请求接收事务对应的Action实例，
     * 通过其Token对象将本次转发调用关联到该事务。
     */
    @Trace(dispatcher = true, async = true)
    public Mono<Void> filter(ServerWebExchange exchange, GatewayFilterChain chain) {
        try {
            Action action = exchange.getAttribute(Constants.ACTION);
            if (action != null) {
                Token token = action.getToken();
                token.linkAndExpire();
            }
        } catch (Throwable t) {
            // A failure while linking is only logged at debug level, so forwarding still goes
            // ahead through callOriginal.
            AgentProxy.getAgent().getLogger().debug(t, "NettyRoutingFilter failed to link action");
        }

        return (Mono<Void>) Inspecter.callOriginal();
    }
}
