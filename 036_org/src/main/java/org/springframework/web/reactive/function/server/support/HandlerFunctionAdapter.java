/*
 * Before Spring's handler-function adapter runs, this links the trace token stored on the
 * exchange, so the handler's work joins the request's trace.
 */
package org.springframework.web.reactive.function.server.support;

import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.springframework.web.reactive.HandlerResult;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Inspect(originalName = "org.springframework.web.reactive.function.server.support.HandlerFunctionAdapter")
public class HandlerFunctionAdapter {

    @Trace(dispatcher = true)
    public Mono<HandlerResult> handle(ServerWebExchange exchange, Object handler) {
        // HttpWebHandlerAdapter.createExchange puts this attribute on the exchange. It is absent
        // when no action or token existed, and then linking is skipped.
        Token token = exchange.getAttribute("CalveVo-Token");
        if(token != null) {
            token.link();
        }
        return (Mono<HandlerResult>)Inspecter.callOriginal();
    }

}
