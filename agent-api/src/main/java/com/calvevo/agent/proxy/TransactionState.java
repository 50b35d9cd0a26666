package com.calvevo.agent.proxy;

import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;

/** The cross-application state of an action: what came in and goes out in the X-Calvevo headers. */
public interface TransactionState {
    String getTransactionId();

    String getUserInfo();

    String getRequestMetadata();

    void processRequestMetadata(String requestMetadata);

    void processRequestMetadata(String requestMetadata, boolean nameTransaction);

    String getResponseMetadata(String protocolId);

    void processOutRequestHeaders(OutHeaders outboundHeaders);

    void processInResponseHeaders(InHeaders inboundHeaders, TracedMethod tracedMethod, String uri, boolean addRollup,
                                  boolean nameTransaction);

    void processOutResponseHeaders(OutHeaders outboundHeaders, long contentLength);
}
