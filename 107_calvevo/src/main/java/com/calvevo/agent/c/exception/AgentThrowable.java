/*
 * Extends Throwable directly, so catch blocks for Exception do not catch it.
 */
package com.calvevo.agent.c.exception;

public class AgentThrowable extends Throwable {
    public AgentThrowable(String message) {
        super(message);
    }
}
