/*
 * Unchecked exception carrying only a message, so methods throwing it need no throws clause.
 */
package com.calvevo.agent.core.exception;

public class RuntimeAgentException extends RuntimeException {
	private static final long serialVersionUID = -1760656486920114046L;

	public RuntimeAgentException(String message){
		super(message);
	}

}
