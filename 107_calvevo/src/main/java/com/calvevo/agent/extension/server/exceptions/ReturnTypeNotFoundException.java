package com.calvevo.agent.extension.server.exceptions;

/** A rule's return type that no method can be matched by. */
public class ReturnTypeNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ReturnTypeNotFoundException(String message) {
        super(message);
    }
}
