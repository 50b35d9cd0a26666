package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import io.netty.handler.codec.http.HttpHeaders;

/**
 * The headers of a Netty HTTP response received by a client, read for cross-process tracing.
 */
public class ResponseInHeaders implements InHeaders {

    private final HttpHeaders headers;

    public ResponseInHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        return headers.get(name);
    }

    @Override
    public boolean canBack() {
        return true;
    }
}
