/*
 * Checked exception that wraps a cause under a fixed redirect-failure message.
 */
package com.calvevo.agent.c.exception;

/**
 * 重定向时的异常
 */
public class RedirectException extends Exception {
    public RedirectException(Exception e){
        super("Failed to redirect.", e);
    }
}
