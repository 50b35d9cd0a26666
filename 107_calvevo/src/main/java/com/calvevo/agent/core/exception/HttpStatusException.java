package com.calvevo.agent.core.exception;

/**
 * The collector answered an HTTP status other than 200.
 */
public class HttpStatusException extends ServerResponseException {
    private final int statusCode;

    public HttpStatusException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    /** The exception for a status received for an application. */
    public static HttpStatusException forStatus(int statusCode, String appName) {
        return new HttpStatusException("The collector answered HTTP " + statusCode + " for application " + appName,
            statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
