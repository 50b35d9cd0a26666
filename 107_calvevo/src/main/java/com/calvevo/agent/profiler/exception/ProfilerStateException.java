/*
 * Checked exception for profiler state errors; it carries no message or cause.
 */
package com.calvevo.agent.profiler.exception;

public class ProfilerStateException extends Exception {
    public ProfilerStateException() {
        super();
    }
}
