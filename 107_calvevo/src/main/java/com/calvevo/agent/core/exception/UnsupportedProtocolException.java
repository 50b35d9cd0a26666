package com.calvevo.agent.core.exception;

/**
 * The collector's protocol (http/https) is not available in this runtime.
 */
public class UnsupportedProtocolException extends Exception {

    public UnsupportedProtocolException(String message) {
        super(message);
    }
}
