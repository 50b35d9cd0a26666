/*
 * Replaces request() on OkHttp's RealInterceptorChain so its callers receive the result of
 * Util.doOutboundCAT, with the traced method's outbound headers applied.
 */
package com.zenbevex.agent.plugin.okhttp3_8_1.internal.http;

import com.zenbevex.agent.plugin.okhttp3_8_1.Util;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import okhttp3.Request;

@Inspect(type = MatchType.ExactClass, originalName = "okhttp3.internal.http.RealInterceptorChain")
public final class RealInterceptorChain_Inspect {
    public Request request() {
        // This runs on every request() call, not once per chain.
        return Util.doOutboundCAT(request);
    }

    private final Request request;

    public RealInterceptorChain_Inspect() {
        // Binds this field to the chain's original request field.
        this.request = Inspecter.callOriginal();
    }

}
