package com.calvevo.api.agent.datastore;

import com.calvevo.api.agent.OutHeaders;

/** A message sent to a broker. */
public class MessageProduceParameters implements com.calvevo.agent.proxy.external.ExternalParameters {
    private final String library;
    private final String host;
    private final int port;
    private final DestinationType destinationType;
    private final String destinationName;
    private final OutHeaders outboundHeaders;
    private final long byteSize;

    protected MessageProduceParameters(String library, String host, int port, DestinationType destinationType,
                                       String destinationName, OutHeaders outboundHeaders, long byteSize) {
        this.library = library;
        this.host = host;
        this.port = port;
        this.destinationType = destinationType;
        this.destinationName = destinationName;
        this.outboundHeaders = outboundHeaders;
        this.byteSize = byteSize;
    }

    public static Builder library(String library, String host, int port) {
        return new Builder(library, host, port);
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

    public OutHeaders getOutboundHeaders() {
        return outboundHeaders;
    }

    public long getByteSize() {
        return byteSize;
    }

    public static class Builder {
        private final String library;
        private final String host;
        private final int port;
        private DestinationType destinationType;
        private String destinationName;
        private OutHeaders outboundHeaders;
        private long byteSize;

        Builder(String library, String host, int port) {
            this.library = library;
            this.host = host;
            this.port = port;
        }

        public Builder destinationType(DestinationType destinationType) {
            this.destinationType = destinationType;
            return this;
        }

        public Builder destinationName(String destinationName) {
            this.destinationName = destinationName;
            return this;
        }

        public Builder outboundHeaders(OutHeaders outboundHeaders) {
            this.outboundHeaders = outboundHeaders;
            return this;
        }

        public Builder byteSize(long byteSize) {
            this.byteSize = byteSize;
            return this;
        }

        public MessageProduceParameters build() {
            return new MessageProduceParameters(library, host, port, destinationType, destinationName, outboundHeaders, byteSize);
        }
    }
}
