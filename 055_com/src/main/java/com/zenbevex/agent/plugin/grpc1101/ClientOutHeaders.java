/*
 * Adapts the outgoing metadata of a gRPC client call to the agent's OutHeaders interface, so the
 * transaction state can write tracing headers into the request. Both client call wrappers build
 * one around the headers passed to start.
 */
package com.zenbevex.agent.plugin.grpc1101;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import io.grpc.Metadata;

public class ClientOutHeaders implements OutHeaders {

    private final Metadata metadata;

    public ClientOutHeaders(Metadata metadata){
        this.metadata = metadata;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

    @Override
    public void setHeader(String name, String value) {
        if (metadata == null) {
            AgentProxy.getAgent().getLogger().warning("GRPC OutboundWrapper.setHeader headers is null");
        } else if (value == null) {
            AgentProxy.getAgent().getLogger().warning("GRPC OutboundWrapper.setHeader key:{}, value is null", name);
        } else {
            // Metadata.Key.of lowercases the name, so mixed-case header names end up as lowercase
            // text metadata keys.
            metadata.put(Metadata.Key.of(name, Metadata.ASCII_STRING_MARSHALLER), value);
        }
    }
}
