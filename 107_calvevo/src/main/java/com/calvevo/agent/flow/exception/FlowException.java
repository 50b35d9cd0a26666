/*
 * General checked failure of a step; FlowProcessor.nextStep may throw it, and FlowEngine.execute
 * passes it on.
 */
package com.calvevo.agent.flow.exception;

public class FlowException extends Exception {

    private static final long SERIAL_VERSION = 1L;

    public FlowException(String msg) {
        super(msg);
    }

    public FlowException(String msg, Throwable t) {
        super(msg, t);
    }

    public FlowException(Throwable t) {
        super(t);
    }
}
