package com.calvevo.api.agent.datastore;

import java.net.URI;

/** A call to an outside system named by its URI and the procedure called. */
public class GenericParameters implements com.calvevo.agent.proxy.external.ExternalParameters {
    private final String library;
    private final String protocol;
    private final String host;
    private final int port;
    private final String uri;
    private final String procedure;

    protected GenericParameters(String library, String protocol, String host, int port, String uri, String procedure) {
        this.library = library;
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.uri = uri;
        this.procedure = procedure;
    }

    public static Builder library(String library) {
        return new Builder(library);
    }

    public static Builder vendor(String vendor) {
        return new Builder(vendor);
    }

    @Override
    public String getLibrary() {
        return library;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUri() {
        return uri;
    }

    public String getProcedure() {
        return procedure;
    }

    public static class Builder {
        final String library;
        String protocol;
        String host;
        int port = -1;
        String uri;
        String procedure;

        Builder(String library) {
            this.library = library;
        }

        public Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder instance(String host, int port) {
            this.host = host;
            this.port = port;
            return this;
        }

        public Builder uri(URI uri) {
            return uri(uri == null ? null : uri.toString());
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder procedure(String procedure) {
            this.procedure = procedure;
            return this;
        }

        public GenericParameters build() {
            return new GenericParameters(library, protocol, host, port, uri, procedure);
        }
    }
}
