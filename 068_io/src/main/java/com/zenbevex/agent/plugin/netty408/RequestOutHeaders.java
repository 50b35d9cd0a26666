package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import io.netty.handler.codec.http.HttpHeaders;

/**
 * The headers of a Netty HTTP request sent by a client, written for cross-process tracing.
 */
public class RequestOutHeaders implements OutHeaders {

    private final HttpHeaders headers;

    public RequestOutHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String name, String value) {
        headers.set(name, value);
    }
}
