/*
 * Traces WebFlux handler argument resolution and the reactive work it starts. Before the original
 * method runs, a token stored on the exchange is linked; afterwards the returned Mono is decorated
 * so that, on subscription, an action and a root tracer are created and the assembling thread's
 * token is linked. The tracer is finished when the Mono completes, fails or is cancelled, so
 * callers must subscribe for any tracing to occur.
 */
package org.springframework.web.reactive;

import com.zenbevex.agent.plugin.webflux510.Constants;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.function.Consumer;

import org.reactivestreams.Subscription;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;
import reactor.core.publisher.SignalType;

@Inspect(type = MatchType.ExactClass, originalName = "org.springframework.web.reactive.result.method.InvocableHandlerMethod")
public class InvocableHandlerMethod_Instrumentation {

    @Trace(async = true)
    private Mono<Object[]> getMethodArgumentValues(final ServerWebExchange exchange, BindingContext bindingContext, Object... providedArgs) {
        if (exchange != null) {
            // Reads the token stored under TOKEN_KEY; a null exchange or absent attribute skips
            // the link, and the original call still runs.
            Token token = (Token)exchange.getAttribute(Constants.TOKEN_KEY);
            if (token != null) {
                token.linkAndExpire();
            }
        }
        Mono result = (Mono) Inspecter.callOriginal();
        // One-element arrays let the anonymous callbacks below share and update the action and
        // tracer, since captured locals must be effectively final.
        final Action[] action = {null};
        final ExitTracer[] rootTracer = {null};
        // Linking token
        final Token asyncToken = AgentProxy.getAgent().getAction().getToken();
        return result.doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) {
                // Runs on each subscription, so a resubscribed Mono creates a new tracer and
                // overwrites the shared slot.
                action[0] = AgentProxy.getAgent().getAction(true);
                rootTracer[0] = AgentProxy.instrumentation.createTracer("Java/org.springframework.web.reactive.result.method.InvocableHandlerMethod/doInvoke");
                if (asyncToken != null) {
                    asyncToken.linkAndExpire();
                }
            }
        }).doFinally(new Consumer<SignalType>() {
            @Override
            public void accept(SignalType signalType) {
                // doFinally fires on completion, error and cancellation; the null check covers
                // termination before any subscription created a tracer.
                if (rootTracer != null && rootTracer[0] != null) {
                    rootTracer[0].finish(137, null);
                }
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // doOnError sits downstream of doFinally, so on error this finish(throwable) runs
                // before the doFinally callback's finish.
                if (rootTracer != null && rootTracer[0] != null) {
                    rootTracer[0].finish(throwable);
                }
            }
        });
    }
}
