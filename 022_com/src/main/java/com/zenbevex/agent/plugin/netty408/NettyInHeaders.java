/*
 * Read-only view of a Netty response's HttpHeaders as the agent's inbound HTTP headers, used when
 * reporting a client response; lookups go straight to the wrapped headers.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import io.netty.handler.codec.http.HttpHeaders;

public class NettyInHeaders implements InHeaders{

    private final HttpHeaders headers;

    public NettyInHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String key) {
        return headers.get(key);
    }

    @Override
    public boolean canBack() {
        return true;
    }

}
