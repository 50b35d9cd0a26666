package com.zenbevex.agent.plugin.netty400;

import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.Token;

import io.netty.handler.codec.http.DefaultHttpResponse;

/**
 * Finishes the web response of a Netty 4.0 server when its HTTP response is encoded.
 */
public class NettyResponseHelper {

    /**
     * Sets the response on the token's action, adds the cross-process headers, marks the response
     * sent and expires the token. Returns true when msg was such a response.
     */
    public static boolean finishResponse(Object msg, Token token) {
        if (token != null && msg instanceof DefaultHttpResponse) {
            Action action = token.getAction();
            try {
                action.setWebResponse(new NettyHttpResponse((DefaultHttpResponse) msg));
                action.addOutResponseHeaders();
                action.markResponseSent();
            } catch (Exception e) {
            }
            token.expire();
            return true;
        }
        return false;
    }
}
