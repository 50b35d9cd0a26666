/*
 * Adapts a WebClient ClientResponse to the agent's inbound-header interface, so the agent can read
 * HTTP response headers when a call is reported as external.
 */
package com.zenbevex.agent.plugin.webclient;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.List;

import org.springframework.web.reactive.function.client.ClientResponse;

public class InboundResponseWrapper implements InHeaders {

    private final ClientResponse response;

    public InboundResponseWrapper(ClientResponse response) {
        this.response = response;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        List<String> values = response.headers().header(name);
        // Only the first value of a multi-valued header is returned, and an absent header gives
        // null.
        return values.isEmpty() ? null : values.get(0);
    }

    @Override
    public boolean canBack() {
        return false;
    }
}
