/*
 * Checked exception with no message; ProfileSnapshot.fromSnapshot catches it and skips that
 * thread.
 */
package com.calvevo.agent.profiler.exception;

public class StackTooShortException extends Exception {
    public StackTooShortException() {
        super();
    }
}
