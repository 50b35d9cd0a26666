package com.calvevo.agent.collector;

/**
 * The {@code collector.addresses} setting is not a list of {@code host:port}.
 */
public class AddressFormatException extends IllegalArgumentException {

    public AddressFormatException(String message) {
        super(message);
    }
}
