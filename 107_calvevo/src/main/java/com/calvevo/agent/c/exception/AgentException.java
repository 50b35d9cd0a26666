/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package com.calvevo.agent.c.exception;

public class AgentException extends Exception{

    public AgentException(String message) {
        super(message);
    }
}
