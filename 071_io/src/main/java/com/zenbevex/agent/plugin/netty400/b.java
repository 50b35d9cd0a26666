package com.zenbevex.agent.plugin.netty400;

import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.Token;

import io.netty.handler.codec.http.DefaultHttpResponse;

/**
 * Finishes the web response of a Netty 4.0 server when its HTTP response is encoded.
 */
public class b {

    /**
     * Sets the response on the token's action, adds the cross-process headers, marks the response
     * sent and expires the token. Returns true when msg was such a response.
     */
    public static boolean a(Object msg, Token t) {
        if (t != null && msg instanceof DefaultHttpResponse) {
            Action action = t.getAction();
            try {
                action.setWebResponse(new NettyHttpResponse((DefaultHttpResponse) msg));
                action.addOutResponseHeaders();
                action.markResponseSent();
            } catch (Exception e) {
            }
            t.expire();
            return true;
        }
        return false;
    }
}
