package com.zenbevex.agent.plugin.httpclient_3_1;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;

/**
 * The response headers of a Commons HttpClient 3.1 method, read for cross-process tracing.
 */
public class InboundHeaders implements InHeaders {

    private final HttpMethod method;

    public InboundHeaders(HttpMethod method) {
        this.method = method;
    }

    @Override
    public String getHeader(String name) {
        Header header = method.getResponseHeader(name);
        return header == null ? null : header.getValue();
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public boolean canBack() {
        return true;
    }
}
