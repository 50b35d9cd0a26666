package com.zenbevex.agent.plugin.httpclient_3_1;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import org.apache.commons.httpclient.HttpMethod;

/**
 * The request headers of a Commons HttpClient 3.1 method, written for cross-process tracing.
 */
public class OutboundHeaders implements OutHeaders {

    private final HttpMethod method;

    public OutboundHeaders(HttpMethod method) {
        this.method = method;
    }

    @Override
    public void setHeader(String name, String value) {
        method.setRequestHeader(name, value);
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
}
