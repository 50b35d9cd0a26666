/*
 * Send-side failure extending AgentBaseException, holding a message only.
 */
package com.calvevo.agent.core.exception;

public class SendException extends AgentBaseException {
	private static final long serialVersionUID = 7001395828662633469L;

	public SendException(String message){
		super(message);
	}

}
