/*
 * Checked exception that wraps a cause under a fixed init-failure message.
 */
package com.calvevo.agent.c.exception;

public class InitException extends Exception{
    public InitException(Exception e){
        super("Failed to init application.", e);
    }
}
