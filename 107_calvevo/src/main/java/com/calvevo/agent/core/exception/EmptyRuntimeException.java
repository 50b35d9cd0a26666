/*
 * Unchecked exception with only the default constructor, so it carries no message or cause.
 */
package com.calvevo.agent.core.exception;

/**
 * 空异常
 *
 */
public class EmptyRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -7157425529056932118L;

}
