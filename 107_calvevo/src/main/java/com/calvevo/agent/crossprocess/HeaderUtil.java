package com.calvevo.agent.crossprocess;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;

/**
 * The cross-application headers: {@code X-Calvevo} on requests, {@code X-Calvevo-Data} on responses; in messages
 * (and message metadata) {@code CalvevoID} and {@code CalvevoTxData}, the names the messaging and RPC modules read.
 */
public final class HeaderUtil {
    public static final String REQUEST_HEADER = "X-Calvevo";
    public static final String RESPONSE_HEADER = "X-Calvevo-Data";
    public static final String MESSAGE_REQUEST_HEADER = "CalvevoID";
    public static final String MESSAGE_RESPONSE_HEADER = "CalvevoTxData";

    private HeaderUtil() {
    }

    public static String requestHeader(HeaderType type) {
        return type == HeaderType.MESSAGE ? MESSAGE_REQUEST_HEADER : REQUEST_HEADER;
    }

    public static String responseHeader(HeaderType type) {
        return type == HeaderType.MESSAGE ? MESSAGE_RESPONSE_HEADER : RESPONSE_HEADER;
    }

    public static void setRequestHeader(OutHeaders headers, String value) {
        headers.setHeader(requestHeader(headers.getHeaderType()), value);
    }

    public static void setResponseHeader(OutHeaders headers, String value) {
        headers.setHeader(responseHeader(headers.getHeaderType()), value);
    }

    /** The called application's response data, or null. */
    public static String getResponseData(InHeaders headers) {
        return headers == null ? null : headers.getHeader(responseHeader(headers.getHeaderType()));
    }
}
