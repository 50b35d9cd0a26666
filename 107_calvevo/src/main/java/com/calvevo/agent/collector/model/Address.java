package com.calvevo.agent.collector.model;

/**
 * A collector's host and port (also the address a payload is sent to).
 */
public class Address {
    private final String host;
    private final int port;

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Parses {@code host:port}. */
    public Address(String address) {
        String[] parts = address.trim().split(":");
        if (parts.length != 2) {
            throw new IllegalArgumentException("The address is illegal: " + address);
        }
        this.host = parts[0];
        this.port = Integer.parseInt(parts[1]);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
