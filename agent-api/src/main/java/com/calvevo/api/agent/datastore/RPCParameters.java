package com.calvevo.api.agent.datastore;

/** A remote procedure call: the service path and the method called on it. */
public class RPCParameters implements com.calvevo.agent.proxy.external.ExternalParameters {
    private final String library;
    private final String protocol;
    private final String host;
    private final int port;
    private final String path;
    private final String methodName;

    protected RPCParameters(String library, String protocol, String host, int port, String path, String methodName) {
        this.library = library;
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.path = path;
        this.methodName = methodName;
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

    public String getPath() {
        return path;
    }

    public String getMethodName() {
        return methodName;
    }

    public static class Builder {
        private final String library;
        private String protocol;
        private String host;
        private int port = -1;
        private String path;
        private String methodName;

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

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder methodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        /** The method called, under the name the vendor calls it. */
        public Builder operator(String methodName) {
            return methodName(methodName);
        }

        public Builder noOutboundHeaders() {
            return this;
        }

        public RPCParameters build() {
            return new RPCParameters(library, protocol, host, port, path, methodName);
        }
    }
}
