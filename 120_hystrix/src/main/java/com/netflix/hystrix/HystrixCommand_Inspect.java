/*
 * Marks the execute and queue entry points of matched command subclasses as dispatcher traces, and
 * wraps run and getFallback so each first calls link on the inherited command token's inner token,
 * only when both are non-null, and then returns callOriginal's result cast to R.
 */
package com.netflix.hystrix;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.concurrent.Future;

@Inspect(type = MatchType.BaseClass, originalName = "com.netflix.hystrix.HystrixCommand")
public abstract class HystrixCommand_Inspect<R> extends AbstractCommand_Inspect<R> {

    @Trace(dispatcher = true)
    public abstract R execute();

    @Trace(dispatcher = true)
    public abstract Future<R> queue();

    @Trace(dispatcher = true)
    protected R run()
    {
        if (null != commandToken && null != commandToken.token) {
            commandToken.token.link();
        }
        return (R)Inspecter.callOriginal();
    }

    @Trace(dispatcher = true)
    protected R getFallback()
    {
        if (null != commandToken && null != commandToken.token) {
            commandToken.token.link();
        }
        // Only the fallback path records a TimedOut custom attribute, and only when
        // isResponseTimedOut returns true.
        if (isResponseTimedOut()) {
            AgentProxy.privateApi.addCustomAttribute("TimedOut", "true");
        }

        return (R)Inspecter.callOriginal();
    }

}
