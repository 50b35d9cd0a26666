package com.calvevo.api.agent.datastore;

/** A call to a NoSQL store or cache: its product, collection, operation and instance. */
public class NoSQLParameters implements com.calvevo.agent.proxy.external.ExternalParameters {
    private final String product;
    private final String collection;
    private final String operation;
    private final String host;
    private final int port;
    private final String databaseName;

    protected NoSQLParameters(String product, String collection, String operation, String host, int port, String databaseName) {
        this.product = product;
        this.collection = collection;
        this.operation = operation;
        this.host = host;
        this.port = port;
        this.databaseName = databaseName;
    }

    public static Builder product(String product) {
        return new Builder(product);
    }

    @Override
    public String getLibrary() {
        return product;
    }

    public String getProduct() {
        return product;
    }

    public String getCollection() {
        return collection;
    }

    public String getOperation() {
        return operation;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public static class Builder {
        private final String product;
        private String collection;
        private String operation;
        private String host;
        private int port = -1;
        private String databaseName;

        Builder(String product) {
            this.product = product;
        }

        public Builder collection(String collection) {
            this.collection = collection;
            return this;
        }

        public Builder noCollection() {
            this.collection = null;
            return this;
        }

        public Builder operation(String operation) {
            this.operation = operation;
            return this;
        }

        public Builder instance(String host, int port) {
            this.host = host;
            this.port = port;
            return this;
        }

        public Builder databaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public NoSQLParameters build() {
            return new NoSQLParameters(product, collection, operation, host, port, databaseName);
        }
    }
}
