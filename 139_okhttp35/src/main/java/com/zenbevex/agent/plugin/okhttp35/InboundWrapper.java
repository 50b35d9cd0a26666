/*
 * Adapts an OkHttp response to the agent's inbound-header interface: it always reports HTTP as the
 * header type and reads each header by name from the wrapped response.
 */
package com.zenbevex.agent.plugin.okhttp35;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import okhttp3.Response;

public class InboundWrapper implements InHeaders {
    private final Response response;

    public InboundWrapper(Response response) {
        this.response = response;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        // OkHttp gives the last value for this name, or null when the response has no such header.
        return response.header(name);
    }

    @Override
    public boolean canBack() {
        return true;
    }
}
