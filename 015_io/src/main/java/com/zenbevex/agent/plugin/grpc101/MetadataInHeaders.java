/*
 * Adapts gRPC Metadata to the agent's inbound-header interface, reading values as ASCII strings
 * tagged as message headers.
 */
package com.zenbevex.agent.plugin.grpc101;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import io.grpc.Metadata;

public class MetadataInHeaders implements InHeaders {
    private Metadata metadata;

    public MetadataInHeaders(Metadata metadata) {
        this.metadata = metadata;
    }

    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

    @Override
    public String getHeader(String name) {
        // Metadata.Key.of lowercases the name; get returns the last value added under it, or null
        // when there is none.
        return metadata.get(Metadata.Key.of(name, Metadata.ASCII_STRING_MARSHALLER));
    }

    public boolean canBack() {
        return true;
    }
}
