/*
 * Lets the agent write tracing headers into an outgoing Netty request; setHeader replaces any
 * existing values for that name rather than adding another one.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import io.netty.handler.codec.http.HttpHeaders;

public class NettyOutHeaders implements OutHeaders {

    private final HttpHeaders headers;

    public NettyOutHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String key, String value) {
        this.headers.set(key, value);
    }
    
}
