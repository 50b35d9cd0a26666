/*
 * Adapts an outgoing AsyncHttpClient request to the agent's OutHeaders interface, so the agent can
 * write HTTP headers into that request.
 */
package com.zenbevex.agent.plugin.org.asynchttpclient2032;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import org.asynchttpclient.Request;

public class OutboundWrapper implements OutHeaders {

    private final Request request;

    public OutboundWrapper(Request request) {
        this.request = request;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String name, String value) {
        // Set replaces any existing value under this name instead of adding a duplicate header.
        request.getHeaders().set(name, value);
    }
}
