/*
 * Adapts an AsyncHttpClient response header set to the agent's InHeaders interface. It reports the
 * HTTP header type and answers lookups by name from the wrapped response headers.
 */
package com.zenbevex.agent.plugin.org.asynchttpclient2032;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import org.asynchttpclient.HttpResponseHeaders;

public class InboundWrapper implements InHeaders {

    private final HttpResponseHeaders headers;

    public InboundWrapper(HttpResponseHeaders headers) {
        this.headers = headers;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public boolean canBack() {
        return true;
    }

    @Override
    public String getHeader(String name) {
        return headers.getHeaders().get(name);
    }
}
