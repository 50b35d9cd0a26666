/*
 * Raised by FlowEngine.register when the processor name is already registered.
 */
package com.calvevo.agent.flow.exception;

public class DuplicateProcessorException extends Exception {

    private static final long SERIAL_VERSION = -7102422978247173946L;

    public DuplicateProcessorException(String name) {
        super("this processor [" + name + "] already existed");
    }
    
}
