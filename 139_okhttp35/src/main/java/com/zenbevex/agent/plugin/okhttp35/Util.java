/*
 * Wraps an outgoing request so the current traced method can add its outbound headers, then
 * returns the request that the wrapper rebuilds with them.
 */
package com.zenbevex.agent.plugin.okhttp35;

import com.calvevo.api.agent.CalveVo;

import okhttp3.Request;

public class Util {
    public static Request doOutboundCAT(Request request) {
        OutboundWrapper out = new OutboundWrapper(request);
        CalveVo.getAgent().getTracedMethod().addOutboundRequestHeaders(out);
        return out.getRequestWithNRHeaders();
    }
}
