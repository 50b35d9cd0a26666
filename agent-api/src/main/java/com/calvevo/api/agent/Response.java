package com.calvevo.api.agent;

/** The response to an inbound web request. */
public interface Response extends OutCookies {
    int getStatus() throws Exception;

    String getStatusMessage() throws Exception;

    String getContentType();

    default String getResponseHeader(String name) {
        return null;
    }
}
