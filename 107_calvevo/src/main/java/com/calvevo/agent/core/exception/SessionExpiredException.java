package com.calvevo.agent.core.exception;

/**
 * The collector answered {@code SESSION_EXPIRED}: the application registers again.
 */
public class SessionExpiredException extends RegisterRequiredException {

    public SessionExpiredException(String message) {
        super(message);
    }
}
