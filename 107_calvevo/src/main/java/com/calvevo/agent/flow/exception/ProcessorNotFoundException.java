/*
 * Raised by FlowEngine.execute when an item's name has no registered processor.
 */
package com.calvevo.agent.flow.exception;

public class ProcessorNotFoundException extends Exception {

    private static final long SERIAL_VERSION = 1L;

    public ProcessorNotFoundException(String processorName) {
        super("processor [" + processorName + "] not found");
    }
}
