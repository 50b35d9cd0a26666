/*
 * Proxy host and port, given directly or parsed from a "host:port" string.
 */
package com.calvevo.agent.transport.proxy;

public class ProxyAddress {
    private final String host;
    private final int port;
    public ProxyAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public ProxyAddress(String address) {
        // Exactly one colon is required, so "host:8080" gives port 8080 and an IPv6 literal is
        // rejected; a non-numeric port throws NumberFormatException.
        String[] arr = address.split(":");
        if (arr.length!=2){
            throw new IllegalArgumentException("The address is illegal.");
        }
        this.host = arr[0];
        this.port = Integer.parseInt(arr[1]);

    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
