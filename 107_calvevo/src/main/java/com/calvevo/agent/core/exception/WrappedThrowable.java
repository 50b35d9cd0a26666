/*
 * Throwable outside the Exception hierarchy that wraps another throwable as its cause, taking its
 * message from it.
 */
package com.calvevo.agent.core.exception;

public class WrappedThrowable extends Throwable {
	private static final long serialVersionUID = 765138531457534976L;
	
	public WrappedThrowable(Throwable throwable){
		super(throwable);
		
	}

}
