package com.zenbevex.agent.plugin.okhttp3_8_1;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import okhttp3.Request;

/**
 * Adds the agent's cross-process headers to an OkHttp request. OkHttp requests are immutable, so
 * each header rebuilds the request; {@link #getRequestWithNRHeaders()} returns the last one.
 */
public class OutboundWrapper implements OutHeaders {
    private Request request;

    public OutboundWrapper(Request request) {
        this.request = request;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String name, String value) {
        request = request.newBuilder().header(name, value).build();
    }

    public Request getRequestWithNRHeaders() {
        return request;
    }
}
