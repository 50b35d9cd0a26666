package com.calvevo.api.agent;

/** Headers read from an inbound request or message, or from the response to an outbound call. */
public interface InHeaders {
    HeaderType getHeaderType();

    String getHeader(String name);

    /** Whether an answer goes back to the caller, so that response headers can be written. */
    default boolean canBack() {
        return getHeaderType() == HeaderType.HTTP;
    }
}
