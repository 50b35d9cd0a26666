package com.calvevo.api.agent.datastore;

import com.calvevo.api.agent.InHeaders;

import java.net.URI;

/** An outbound HTTP call, with the response headers to read the cross-application answer from. */
public class HttpParameters extends GenericParameters {
    private final InHeaders inboundHeaders;

    protected HttpParameters(String library, String protocol, String host, int port, String uri, String procedure,
                             InHeaders inboundHeaders) {
        super(library, protocol, host, port, uri, procedure);
        this.inboundHeaders = inboundHeaders;
    }

    public static Builder library(String library) {
        return new Builder(library);
    }

    public static Builder vendor(String vendor) {
        return new Builder(vendor);
    }

    public InHeaders getInboundResponseHeaders() {
        return inboundHeaders;
    }

    public static class Builder extends GenericParameters.Builder {
        private InHeaders inboundHeaders;

        Builder(String library) {
            super(library);
        }

        @Override
        public Builder protocol(String protocol) {
            super.protocol(protocol);
            return this;
        }

        @Override
        public Builder instance(String host, int port) {
            super.instance(host, port);
            return this;
        }

        @Override
        public Builder uri(URI uri) {
            super.uri(uri);
            return this;
        }

        @Override
        public Builder uri(String uri) {
            super.uri(uri);
            return this;
        }

        @Override
        public Builder procedure(String procedure) {
            super.procedure(procedure);
            return this;
        }

        public Builder inboundHeaders(InHeaders inboundHeaders) {
            this.inboundHeaders = inboundHeaders;
            return this;
        }

        public Builder noInboundHeaders() {
            this.inboundHeaders = null;
            return this;
        }

        @Override
        public HttpParameters build() {
            return new HttpParameters(library, protocol, host, port, uri, procedure, inboundHeaders);
        }
    }
}
