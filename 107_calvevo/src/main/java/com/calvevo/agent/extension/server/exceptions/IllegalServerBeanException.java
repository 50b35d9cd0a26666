package com.calvevo.agent.extension.server.exceptions;

/** A server extension bean that no instrumentation can be made from. */
public class IllegalServerBeanException extends Exception {
    private static final long serialVersionUID = 1L;

    public IllegalServerBeanException(String message) {
        super(message);
    }
}
