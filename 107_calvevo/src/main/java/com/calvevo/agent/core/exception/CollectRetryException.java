/*
 * Subtype of CollectException, so any catch of CollectException also receives it; it carries only
 * a message.
 */
package com.calvevo.agent.core.exception;

/**
 * 需要重试的采集异常
 *
 */
public class CollectRetryException extends CollectException {
	private static final long serialVersionUID = 7001395828662633469L;

	public CollectRetryException(String message){
		super(message);
	}

}
