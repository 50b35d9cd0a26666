/*
 * Checked profiler exception that carries no message or cause.
 */
package com.calvevo.agent.profiler.exception;

public class ProfilerException extends Exception {
    public ProfilerException() {
        super();
    }
}
