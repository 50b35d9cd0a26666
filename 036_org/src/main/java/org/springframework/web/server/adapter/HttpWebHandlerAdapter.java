/*
 * Traces each WebFlux HTTP request from entry to completion. handle runs first: it takes the
 * current action's token and parks it in the action's custom attributes. It then runs the
 * intercepted Spring handling, during which createExchange runs. createExchange moves the token
 * onto the new exchange, names and initialises the action, and registers a header hook. When the
 * returned Mono ends, handle expires the token and ends the request on the action.
 */
package org.springframework.web.server.adapter;

import com.zenbevex.agent.plugin.webflux510.RequestWrapper;
import com.zenbevex.agent.plugin.webflux510.ResponseWrapper;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;
import reactor.core.publisher.SignalType;

@Inspect(type = MatchType.ExactClass, originalName = "org.springframework.web.server.adapter.HttpWebHandlerAdapter")
public class HttpWebHandlerAdapter {

    @Trace
    protected ServerWebExchange createExchange(ServerHttpRequest request, ServerHttpResponse response) {
        // The action is fetched before the exchange is built. A null action leaves the exchange
        // untouched.
        Action action = AgentProxy.getAgent().getAction(false);
        ServerWebExchange exchange = (ServerWebExchange) Inspecter.callOriginal();
        // Any failure in the setup is logged at debug level and swallowed, so the exchange is
        // still returned.
        try {
            if (action != null) {
                // remove rather than get consumes the token that handle put there. A missing token
                // skips all the setup below.
                final Token token = (Token) action.getCustomAttributes().remove("CalveVo-Token");
                if (token != null) {
                    exchange.getAttributes().put("CalveVo-Token", token);
                    // The path value becomes the action name, for example "/orders/42".
                    action.setActionName(ActionNamePriority.FRAMEWORK_LOW, true, "SpringWebFlux", request.getPath().value());
                    action.requestInitialized(new RequestWrapper(request), new ResponseWrapper(response));
                    exchange.getAttributes().put("CalveVo-Action", action);

                    // Spring runs beforeCommit hooks just before the response is committed, the
                    // last point where headers can still be added. Returning an empty Mono lets
                    // the commit go ahead at once.
                    response.beforeCommit(new Supplier<Mono<Void>>() {
                        @Override
                        public Mono<Void> get() {
                            action.addOutResponseHeaders();
                            return Mono.empty();
                        }
                    });

                    action.setWebRequest(new RequestWrapper(request), true);

                    exchange.getAttributes().put("CalveVo-TX-name", request.getPath().value());

                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("HttpWebHandlerAdapter(5.1) createExchange failed to initialize action. {}", e);
        }
        return exchange;
    }

    @Trace(dispatcher = true)
    public Mono<Void> handle(ServerHttpRequest request, final ServerHttpResponse response) {
        Action action = AgentProxy.getAgent().getAction();
        // The token is captured here so the callback below expires this same token.
        final Token token = action.getToken();
        // handed over to createExchange through the action's custom attributes
        action.getCustomAttributes().put("CalveVo-Token", token);
        Mono<Void> mono = (Mono<Void>)Inspecter.callOriginal();
        // doFinally fires once on completion, error or cancellation, after the Mono ends rather
        // than when handle returns. Cleanup therefore happens however the request finishes.
        return mono.doFinally(new Consumer<SignalType>() {
            @Override
            public void accept(SignalType signalType) {
                // The action may hold no token, so the null check is needed.
                if (token != null) {
                    token.expire();
                }
                action.requestDestroyed();
            }
        });
    }


}
