package com.calvevo.api.agent.datastore;

import com.calvevo.api.agent.InHeaders;

/** A message received from a broker. */
public class MessageConsumeParameters implements com.calvevo.agent.proxy.external.ExternalParameters {
    private final String library;
    private final String host;
    private final int port;
    private final DestinationType destinationType;
    private final String destinationName;
    private final InHeaders inboundHeaders;
    private final long byteSize;

    protected MessageConsumeParameters(String library, String host, int port, DestinationType destinationType,
                                       String destinationName, InHeaders inboundHeaders, long byteSize) {
        this.library = library;
        this.host = host;
        this.port = port;
        this.destinationType = destinationType;
        this.destinationName = destinationName;
        this.inboundHeaders = inboundHeaders;
        this.byteSize = byteSize;
    }

    public static Builder library(String library) {
        return new Builder(library);
    }

    @Override
    public String getLibrary() {
        return library;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public DestinationType getDestinationType() {
        return destinationType;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public InHeaders getInboundHeaders() {
        return inboundHeaders;
    }

    public long getByteSize() {
        return byteSize;
    }

    public static class Builder {
        private final String library;
        private String host;
        private int port = -1;
        private DestinationType destinationType;
        private String destinationName;
        private InHeaders inboundHeaders;
        private long byteSize;

        Builder(String library) {
            this.library = library;
        }

        public Builder instance(String host, int port) {
            this.host = host;
            this.port = port;
            return this;
        }

        public Builder destinationType(DestinationType destinationType) {
            this.destinationType = destinationType;
            return this;
        }

        public Builder destinationName(String destinationName) {
            this.destinationName = destinationName;
            return this;
        }

        public Builder inboundHeaders(InHeaders inboundHeaders) {
            this.inboundHeaders = inboundHeaders;
            return this;
        }

        public Builder byteSize(long byteSize) {
            this.byteSize = byteSize;
            return this;
        }

        public MessageConsumeParameters build() {
            return new MessageConsumeParameters(library, host, port, destinationType, destinationName, inboundHeaders, byteSize);
        }
    }
}
