/*
 * Hooks OkHttp's interceptor chain so that each call to request() returns the chain's request
 * after the agent has added outbound headers to it through Util.
 */
package com.zenbevex.agent.plugin.okhttp35.internal.http;

import com.zenbevex.agent.plugin.okhttp35.Util;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import okhttp3.Request;

@Inspect(originalName = "okhttp3.internal.http.RealInterceptorChain", type = MatchType.ExactClass)
public final class RealInterceptorChain_Inspect {
    private final Request request = (Request) Inspecter.callOriginal();

    public Request request() {
        return Util.doOutboundCAT(request);
    }
}
