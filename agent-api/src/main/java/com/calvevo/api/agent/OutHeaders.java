package com.calvevo.api.agent;

/** Headers written to an outbound request or message, or to a response. */
public interface OutHeaders {
    HeaderType getHeaderType();

    void setHeader(String name, String value);
}
