package com.calvevo.agent.inject.matcher.methods;

/** A method descriptor of a pointcut that is not one. */
public class InvalidDescriptorException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidDescriptorException(String message) {
        super(message);
    }
}
