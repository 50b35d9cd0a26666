package com.calvevo.agent.core.exception;

/**
 * The collector answered with an error.
 */
public class ServerResponseException extends Exception {

    public ServerResponseException(String message) {
        super(message);
    }
}
