/*
 * Checked exception carrying only a message; SendException, ReceiveException and
 * TransformException extend it.
 */
package com.calvevo.agent.core.exception;

public class AgentBaseException extends Exception {
	private static final long serialVersionUID = 7001395828662633469L;

	public AgentBaseException(String message){
		super(message);
	}
}
