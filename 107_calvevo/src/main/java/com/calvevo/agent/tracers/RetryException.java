/*
 * Unchecked exception with no members beyond its serial version id.
 */
package com.calvevo.agent.tracers;

 /**
 * 当前异常用于重试机制的设计，当抛出当前异常时， 代表希望发起重试
 **/
public class RetryException extends RuntimeException {
    private static final long serialVersionUID = 1L;

}
