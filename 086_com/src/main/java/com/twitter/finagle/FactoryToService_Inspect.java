/*
 * Marks each request passed to the matched FactoryToService.apply as client-side, then runs the
 * original apply and returns its future unchanged.
 */
package com.twitter.finagle;

import com.zenbevex.agent.plugin.finagle6220.FinagleInstrumentation;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.util.Future;

@Inspect(originalName="com.twitter.finagle.FactoryToService", type=MatchType.ExactClass)
public class FactoryToService_Inspect<Req, Rep> {

    public Future<Rep> apply(Req request){
        FinagleInstrumentation.markClientSide(request);
        return Inspecter.callOriginal();
    }

}
