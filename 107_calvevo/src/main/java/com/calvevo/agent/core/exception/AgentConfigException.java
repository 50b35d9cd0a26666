/*
 * Configuration failure, a subtype of AgentException built from a message string only.
 */
package com.calvevo.agent.core.exception;

public class AgentConfigException extends AgentException {

	public AgentConfigException(String e) {
		super(e);
	}

	private static final long serialVersionUID = 2152047474983639450L;

}
