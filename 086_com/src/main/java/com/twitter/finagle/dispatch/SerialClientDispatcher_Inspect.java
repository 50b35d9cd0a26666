/*
 * Marks each request dispatched by SerialClientDispatcher as a client dispatch, then runs the
 * original dispatch inside a traced call and returns its future; the promise p is left to the
 * original code.
 */
package com.twitter.finagle.dispatch;

import com.zenbevex.agent.plugin.finagle6220.FinagleInstrumentation;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.util.Future;
import com.twitter.util.Promise;

import scala.runtime.BoxedUnit;

@Inspect(originalName="com.twitter.finagle.dispatch.SerialClientDispatcher", type=MatchType.ExactClass)
public class SerialClientDispatcher_Inspect<Req, Rep> {
    @Trace
    public Future<BoxedUnit> dispatch(Req req, Promise<Rep> p){
        FinagleInstrumentation.markClientDispatch(req);
        return Inspecter.callOriginal();
    }
}
