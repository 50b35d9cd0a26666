/*
 * Unchecked exception whose constructor is package-private, so only classes in this package can
 * create it.
 */
package com.calvevo.agent.core.exception;

public class IllegalStateAgentException extends RuntimeException {

	private static final long serialVersionUID = -6075861435463501708L;

	IllegalStateAgentException(String message){
		super(message);
	}

}
