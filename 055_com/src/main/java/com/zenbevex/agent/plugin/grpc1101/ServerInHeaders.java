/*
 * Exposes the request headers gathered by the server interceptor to the agent as read-only,
 * message-type inbound headers.
 */
package com.zenbevex.agent.plugin.grpc1101;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import io.grpc.Metadata;

import java.util.Map;

public class ServerInHeaders implements InHeaders{

    private Map<String, String> headers;

    public ServerInHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
    @Override
    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

    @Override
    public String getHeader(String name) {
        // Normalizing through Metadata.Key lowercases the name, so a lookup for "TraceId" finds
        // the key stored as "traceid".
        name = Metadata.Key.of(name, Metadata.ASCII_STRING_MARSHALLER).name();
        return headers.get(name);
    }

    @Override
    public boolean canBack() {
        return false;
    }
}
