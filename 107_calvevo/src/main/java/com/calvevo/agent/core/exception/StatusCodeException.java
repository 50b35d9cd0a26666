/*
 * Throwable subclass outside the Exception hierarchy, so catching Exception does not catch it; tag
 * stays null unless the two-argument constructor is used.
 */
package com.calvevo.agent.core.exception;

public class StatusCodeException extends Throwable {
	private static final long serialVersionUID = -3015651987742370182L;
	
	private String tag;
	
	public StatusCodeException(String message){
		super(message);
	}
	
	public StatusCodeException(String tag,String message){
		super(message);
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
