/*
 * Wraps the observable-command hooks construct and resumeWithFallback as dispatcher traces; each
 * calls link on the inherited command token's inner token when both are non-null, then returns
 * callOriginal's result cast to Observable.
 */
package com.netflix.hystrix;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import rx.Observable;

@Inspect(type = MatchType.BaseClass, originalName = "com.netflix.hystrix.HystrixObservableCommand")
public abstract class HystrixObservableCommand_Inspect<R> extends AbstractCommand_Inspect<R> {
    @Trace(dispatcher = true)
    protected Observable<R> resumeWithFallback()
    {
        if (null != commandToken && null != commandToken.token) {
            commandToken.token.link();
        }
        // As with getFallback in HystrixCommand_Inspect, a timed-out response is tagged with the
        // TimedOut attribute before callOriginal supplies the fallback observable.
        if (isResponseTimedOut()) {
            AgentProxy.privateApi.addCustomAttribute("TimedOut", "true");
        }
        return (Observable<R>)Inspecter.callOriginal();
    }

    @Trace(dispatcher = true)
    protected Observable<R> construct()
    {
        if (null != commandToken && null != commandToken.token) {
            commandToken.token.link();
        }
        return (Observable<R>)Inspecter.callOriginal();
    }
}
