/*
 * Immutable pair of HTTP status code and body text, built through of(); the getters are protected,
 * so only this package and subclasses can read them.
 */
package com.calvevo.agent.c.transport;

public class CollectorResponse {

    private final int statusCode;

    private final String body;

    protected CollectorResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    protected int getStatusCode() {
        return this.statusCode;
    }

    protected String getBody() {
        return this.body;
    }

    public static CollectorResponse of(int statusCode, String body) {
        return new CollectorResponse(statusCode, body);
    }
}
