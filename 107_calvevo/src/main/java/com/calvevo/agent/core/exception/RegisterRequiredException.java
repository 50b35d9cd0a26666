package com.calvevo.agent.core.exception;

/**
 * The application must register with the collector again.
 */
public class RegisterRequiredException extends Exception {

    public RegisterRequiredException(String message) {
        super(message);
    }
}
