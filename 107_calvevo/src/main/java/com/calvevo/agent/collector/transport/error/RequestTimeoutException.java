package com.calvevo.agent.collector.transport.error;

import com.calvevo.agent.collector.transport.exception.TransportResponseException;

import java.io.IOException;

/**
 * A request to the collector failed after the whole timeout.
 */
public class RequestTimeoutException extends TransportResponseException {

    public RequestTimeoutException(IOException cause) {
        super(cause);
    }
}
