package com.calvevo.agent.core.exception;

/**
 * The collector refused the connection of an application.
 */
public class ConnectRefusedException extends Exception {

    public ConnectRefusedException(String message, Throwable cause) {
        super(message, cause);
    }
}
