/*
 * Adapts gRPC Metadata to the agent's outbound-header interface, so agent code can write ASCII
 * headers into request headers or response trailers.
 */
package com.zenbevex.agent.plugin.grpc101;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import io.grpc.Metadata;

public class MetadataOutHeaders implements OutHeaders {
    private final Metadata metadata;

    public MetadataOutHeaders(Metadata metadata) {
        this.metadata = metadata;
    }

    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

    @Override
    public void setHeader(String key, String value) {
        if (metadata == null) {
            AgentProxy.getAgent().getLogger().warning("GRPC OutboundWrapper.setHeader headers is null");
        } else if (value == null) {
            AgentProxy.getAgent().getLogger().warning("GRPC OutboundWrapper.setHeader key:{}, value is null", key);
        } else {
            // Metadata.put appends rather than replaces, so a repeated key keeps every value and a
            // reader using get sees the last one; a null Metadata or null value is only logged.
            metadata.put(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER), value);
        }
    }
}
