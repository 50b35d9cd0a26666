package com.calvevo.agent.crossprocess;

import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;

/** The cross-application headers: {@code X-Calvevo} on requests, {@code X-Calvevo-Data} on responses. */
public final class HeaderUtil {
    public static final String REQUEST_HEADER = "X-Calvevo";
    public static final String RESPONSE_HEADER = "X-Calvevo-Data";

    private HeaderUtil() {
    }

    public static void setRequestHeader(OutHeaders headers, String value) {
        headers.setHeader(REQUEST_HEADER, value);
    }

    public static void setResponseHeader(OutHeaders headers, String value) {
        headers.setHeader(RESPONSE_HEADER, value);
    }

    /** The called application's response data, or null. */
    public static String getResponseData(InHeaders headers) {
        return headers == null ? null : headers.getHeader(RESPONSE_HEADER);
    }
}
