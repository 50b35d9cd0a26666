/*
 * Checked exception with a message and an optional cause; the cause parameter accepts an
 * Exception, not any Throwable.
 */
package com.calvevo.agent.core.exception;

/**
 * 调用
 *
 */
public class InvocationException extends Exception {
	private static final long serialVersionUID = -6103280171903439862L;

	public InvocationException(String message) {
		super(message);
	}

	public InvocationException(String message, Exception e) {
		super(message, e);
	}

}
