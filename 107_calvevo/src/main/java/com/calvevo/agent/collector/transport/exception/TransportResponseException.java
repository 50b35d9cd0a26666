package com.calvevo.agent.collector.transport.exception;

/**
 * The collector could not be reached or did not answer in time.
 */
public class TransportResponseException extends Exception {

    public TransportResponseException(Throwable cause) {
        super(cause);
    }
}
