/*
 * Adapts a WebClient request that is still being built to the agent's outbound-header interface,
 * so headers the agent sets are written onto that request before it is sent.
 */
package com.zenbevex.agent.plugin.webclient;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import org.springframework.web.reactive.function.client.WebClient;

public class OutboundRequestWrapper implements OutHeaders {

    private final WebClient.RequestHeadersSpec requestHeaderSpec;

    public OutboundRequestWrapper(WebClient.RequestHeadersSpec requestBuilder) {
        requestHeaderSpec = requestBuilder;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String name, String value) {
        // The header is added to the spec in place, so it travels with the later exchange.
        requestHeaderSpec.header(name, value);
    }
}
