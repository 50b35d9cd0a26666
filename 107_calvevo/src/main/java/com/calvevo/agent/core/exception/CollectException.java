/*
 * Checked exception for collection failures, holding only a message; CollectRetryException extends
 * it.
 */
package com.calvevo.agent.core.exception;

public class CollectException extends Exception {

	private static final long serialVersionUID = 7001395828662633469L;

	public CollectException(String message){
		super(message);
	}

}
