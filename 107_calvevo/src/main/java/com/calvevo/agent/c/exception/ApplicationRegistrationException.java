/*
 * Extends Throwable; the message wraps the name, e.g. "Failed to register Application[x]".
 */
package com.calvevo.agent.c.exception;

public class ApplicationRegistrationException extends Throwable {

    public ApplicationRegistrationException(String appName) {
        super("Failed to register Application["+appName+"]");
    }
}
